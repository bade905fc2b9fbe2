/*
 * Builds nine shared text styles once, in the static initializer, as u2.o0_2 values that take what
 * the code names size, weight, font family, spacing and line height in fixed argument positions.
 * Title, tag and hint use AppTheme.headingFamily and the rest use AppTheme.bodyFamily, so
 * AppTheme's fields must already be set when this class is first loaded.
 */
package app.forms;

import app.theme2.AppTheme;

public abstract class AppTextStyles {
  public static final u2.o0_2 titleStyle;
  public static final u2.o0_2 bodyStyle;
  public static final u2.o0_2 captionStyle;
  public static final u2.o0_2 labelStyle;
  public static final u2.o0_2 smallLabelStyle;
  public static final u2.o0_2 subtitleStyle;
  public static final u2.o0_2 boldStyle;
  public static final u2.o0_2 tagStyle;
  public static final u2.o0_2 hintStyle;

  static {
    y2.l_2 headingFamily = AppTheme.headingFamily;
    y2.s_2 titleWeight = y2.s_2.j;
    long titleSize = b2.c_2.h0(18);
    // Line heights follow size: 21.6 is 1.2 times 18 here, 20.25 is 1.35 times 15 for body, and
    // 18.75 and 16.25 are 1.25 times 15 and 13.
    long titleLineHeight = b2.c_2.g0(21.6d);
    // Negative spacing also scales with size: -0.54 is -0.03 times 18, while body, caption and
    // subtitle use exactly -0.01 times their size.
    long titleSpacing = b2.c_2.g0(-0.54d);
    titleStyle = new u2.o0_2(0L, titleSize, titleWeight, headingFamily, titleSpacing, null, 0, titleLineHeight, null, 16645977);
    y2.l_2 bodyFamily = AppTheme.bodyFamily;
    y2.s_2 bodyWeight = AppTheme.bodyWeight;
    long bodySize = b2.c_2.h0(15);
    long bodyLineHeight = b2.c_2.g0(20.25d);
    long bodySpacing = b2.c_2.g0(-0.15d);
    bodyStyle = new u2.o0_2(0L, bodySize, bodyWeight, bodyFamily, bodySpacing, null, 0, bodyLineHeight, null, 16645977);
    long captionSize = b2.c_2.h0(18);
    long captionLineHeight = b2.c_2.g0(21.6d);
    long captionSpacing = b2.c_2.g0(-0.18d);
    // Caption has the title's size and line height but takes the body family and body weight.
    captionStyle = new u2.o0_2(0L, captionSize, bodyWeight, bodyFamily, captionSpacing, null, 0, captionLineHeight, null, 16645977);
    y2.s_2 labelWeight = y2.s_2.k;
    long labelSize = b2.c_2.h0(15);
    long labelLineHeight = b2.c_2.g0(18.75d);
    // Label-type styles pass 0L for spacing and a different trailing constant from the spaced
    // styles.
    labelStyle = new u2.o0_2(0L, labelSize, labelWeight, bodyFamily, 0L, null, 0, labelLineHeight, null, 16646105);
    long smallLabelSize = b2.c_2.h0(13);
    long smallLabelLineHeight = b2.c_2.g0(16.25d);
    smallLabelStyle = new u2.o0_2(0L, smallLabelSize, labelWeight, bodyFamily, 0L, null, 0, smallLabelLineHeight, null, 16646105);
    long subtitleSize = b2.c_2.h0(22);
    long subtitleLineHeight = b2.c_2.h0(27);
    long subtitleSpacing = b2.c_2.g0(-0.22d);
    subtitleStyle = new u2.o0_2(0L, subtitleSize, bodyWeight, bodyFamily, subtitleSpacing, null, 0, subtitleLineHeight, null, 16645977);
    long boldSize = b2.c_2.h0(22);
    long boldLineHeight = b2.c_2.h0(27);
    long boldSpacing = b2.c_2.g0(-0.22d);
    boldStyle = new u2.o0_2(0L, boldSize, labelWeight, bodyFamily, boldSpacing, null, 0, boldLineHeight, null, 16645977);
    long tagSize = b2.c_2.h0(11);
    long tagLineHeight = b2.c_2.g0(15.95d);
    tagStyle = new u2.o0_2(0L, tagSize, labelWeight, headingFamily, 0L, null, 0, tagLineHeight, null, 16646105);
    long hintSize = b2.c_2.h0(11);
    long hintLineHeight = b2.c_2.g0(15.95d);
    // Hint passes null in the weight slot, where the other styles pass a weight variable.
    hintStyle = new u2.o0_2(0L, hintSize, null, headingFamily, 0L, null, 0, hintLineHeight, null, 16646109);
  }
}
