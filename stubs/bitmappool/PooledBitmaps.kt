// Stand-in for Glide's BitmapPool (renamed): the pool a bitmap resource hands its bitmap back to.
package bitmappool

interface PooledBitmaps
