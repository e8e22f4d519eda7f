// Stand-in for Glide's DataRewinder: x rewinds the data and hands it back, k lets it go.
package com.bumptech.glide.load.data;

public interface g_2<T> {

  T x();

  void k();
}
