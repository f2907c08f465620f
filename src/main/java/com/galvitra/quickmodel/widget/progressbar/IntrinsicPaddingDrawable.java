/*
 * Declares a getter and setter pair for a drawable's intrinsic-padding flag.
 */
package com.galvitra.quickmodel.widget.progressbar;

public interface IntrinsicPaddingDrawable {

  boolean getUseIntrinsicPadding();

  void setUseIntrinsicPadding(boolean useIntrinsicPadding);

}
