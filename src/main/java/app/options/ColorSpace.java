/*
 * Two color space choices: sRGB and Display P3.
 */
package app.options;

public enum ColorSpace {

  SRGB,

  DISPLAY_P3,




}
