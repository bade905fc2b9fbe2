/*
 * Builds thirty text styles at class load, each as five constants: a TextColor, font size, line
 * height, tracking and FontFamily. Sizes and tracking are packed longs from SpinnerComposables.dp
 * or sp, and the style 4 tracking is assembled by hand as a negated value. Colors and families are
 * copied from an earlier style's field rather than looked up again. As a result, every color
 * equals TextColors.DEFAULT, and a family change at one style carries on to the styles after it.
 * The static block must keep its order, because each line reads a field assigned above it.
 */
package app.theme.tokens;

import app.units.TextUnit;

import composables.SpinnerComposables;

import fonts.FontFamily;
import fonts.TextColor;
import fonts.TextColors;

public abstract class TypographyTokens {

      /**
       * Each style's five fields are blank finals assigned exactly once in the static block, and
       * all thirty colors resolve to TextColors.DEFAULT.
       */
      public static final TextColor style1Color;

      /**
       * Every FontSize field holds a long from SpinnerComposables.dp with a decimal number, and
       * every LineHeight field a long from SpinnerComposables.sp with a whole number.
       */
      public static final long style1FontSize;

      public static final long style1LineHeight;

      /**
       * Most Tracking fields come from dp. Styles 19 to 24 and 28 use sp(0) instead, and style 4
       * holds the only negative value.
       */
      public static final long style1Tracking;

      /**
       * Family fields resolve to the label font for styles 1 to 9 and 13, and to the body font for
       * 10 to 12, 14 to 24 and 28. The title font is used by 25 to 27, 29 and 30.
       */
      public static final FontFamily style1FontFamily;

      public static final TextColor style2Color;

      public static final long style2FontSize;

      public static final long style2LineHeight;

      public static final long style2Tracking;

      public static final FontFamily style2FontFamily;

      public static final TextColor style3Color;

      public static final long style3FontSize;

      public static final long style3LineHeight;

      public static final long style3Tracking;

      public static final FontFamily style3FontFamily;

      public static final TextColor style4Color;

      public static final long style4FontSize;

      public static final long style4LineHeight;

      public static final long style4Tracking;

      public static final FontFamily style4FontFamily;

      public static final TextColor style5Color;

      public static final long style5FontSize;

      public static final long style5LineHeight;

      public static final long style5Tracking;

      public static final FontFamily style5FontFamily;

      public static final TextColor style6Color;

      public static final long style6FontSize;

      public static final long style6LineHeight;

      public static final long style6Tracking;

      public static final FontFamily style6FontFamily;

      public static final TextColor style7Color;

      public static final long style7FontSize;

      public static final long style7LineHeight;

      public static final long style7Tracking;

      public static final FontFamily style7FontFamily;

      public static final TextColor style8Color;

      public static final long style8FontSize;

      public static final long style8LineHeight;

      public static final long style8Tracking;

      public static final FontFamily style8FontFamily;

      public static final TextColor style9Color;

      public static final long style9FontSize;

      public static final long style9LineHeight;

      public static final long style9Tracking;

      public static final FontFamily style9FontFamily;

      public static final TextColor style10Color;

      public static final long style10FontSize;

      public static final long style10LineHeight;

      public static final long style10Tracking;

      public static final FontFamily style10FontFamily;

      public static final TextColor style11Color;

      public static final long style11FontSize;

      public static final long style11LineHeight;

      public static final long style11Tracking;

      public static final FontFamily style11FontFamily;

      public static final TextColor style12Color;

      public static final long style12FontSize;

      public static final long style12LineHeight;

      public static final long style12Tracking;

      public static final FontFamily style12FontFamily;

      public static final TextColor style13Color;

      public static final long style13FontSize;

      public static final long style13LineHeight;

      public static final long style13Tracking;

      public static final FontFamily style13FontFamily;

      public static final TextColor style14Color;

      public static final long style14FontSize;

      public static final long style14LineHeight;

      public static final long style14Tracking;

      public static final FontFamily style14FontFamily;

      public static final TextColor style15Color;

      public static final long style15FontSize;

      public static final long style15LineHeight;

      public static final long style15Tracking;

      public static final FontFamily style15FontFamily;

      public static final TextColor style16Color;

      public static final long style16FontSize;

      public static final long style16LineHeight;

      public static final long style16Tracking;

      public static final FontFamily style16FontFamily;

      public static final TextColor style17Color;

      public static final long style17FontSize;

      public static final long style17LineHeight;

      public static final long style17Tracking;

      public static final FontFamily style17FontFamily;

      public static final TextColor style18Color;

      public static final long style18FontSize;

      public static final long style18LineHeight;

      public static final long style18Tracking;

      public static final FontFamily style18FontFamily;

      public static final TextColor style19Color;

      public static final long style19FontSize;

      public static final long style19LineHeight;

      public static final long style19Tracking;

      public static final FontFamily style19FontFamily;

      public static final TextColor style20Color;

      public static final long style20FontSize;

      public static final long style20LineHeight;

      public static final long style20Tracking;

      public static final FontFamily style20FontFamily;

      public static final TextColor style21Color;

      public static final long style21FontSize;

      public static final long style21LineHeight;

      public static final long style21Tracking;

      public static final FontFamily style21FontFamily;

      public static final TextColor style22Color;

      public static final long style22FontSize;

      public static final long style22LineHeight;

      public static final long style22Tracking;

      public static final FontFamily style22FontFamily;

      public static final TextColor style23Color;

      public static final long style23FontSize;

      public static final long style23LineHeight;

      public static final long style23Tracking;

      public static final FontFamily style23FontFamily;

      public static final TextColor style24Color;

      public static final long style24FontSize;

      public static final long style24LineHeight;

      public static final long style24Tracking;

      public static final FontFamily style24FontFamily;

      public static final TextColor style25Color;

      public static final long style25FontSize;

      public static final long style25LineHeight;

      public static final long style25Tracking;

      public static final FontFamily style25FontFamily;

      public static final TextColor style26Color;

      public static final long style26FontSize;

      public static final long style26LineHeight;

      public static final long style26Tracking;

      public static final FontFamily style26FontFamily;

      public static final TextColor style27Color;

      public static final long style27FontSize;

      public static final long style27LineHeight;

      public static final long style27Tracking;

      public static final FontFamily style27FontFamily;

      public static final TextColor style28Color;

      public static final long style28FontSize;

      public static final long style28LineHeight;

      public static final long style28Tracking;

      public static final FontFamily style28FontFamily;

      public static final TextColor style29Color;

      public static final long style29FontSize;

      public static final long style29LineHeight;

      public static final long style29Tracking;

      public static final FontFamily style29FontFamily;

      public static final TextColor style30Color;

      public static final long style30FontSize;

      public static final long style30LineHeight;

      public static final long style30Tracking;

      public static final FontFamily style30FontFamily;

      static {
            FontFamily titleFont = TypefaceTokens.titleFont;
            // This is the only color read from TextColors; every later color copies the one before
            // it, so this line decides all thirty.
            style1Color = TextColors.DEFAULT;
            // The 24.0 and 16 pair recurs in styles 14, 16 and 29, where only tracking and family
            // tell them apart.
            style1FontSize = SpinnerComposables.dp(24.0);
            style1LineHeight = SpinnerComposables.sp(16);
            style1Tracking = SpinnerComposables.dp(0.5);
            // The label font is the family root for styles 1 to 9, and through style 9 also for
            // style 13.
            style1FontFamily = TypefaceTokens.labelFont;
            style2Color = style1Color;
            // The 20.0 and 14 pair also appears in styles 10, 15, 17, 25 and 30, whose tracking is
            // 0.1 except 0.25 for style 17.
            style2FontSize = SpinnerComposables.dp(20.0);
            style2LineHeight = SpinnerComposables.sp(14);
            style2Tracking = SpinnerComposables.dp(0.2);
            style2FontFamily = style1FontFamily;
            style3Color = style2Color;
            // The 16.0 and 12 pair recurs in styles 11, 18 and 26, and style 18 repeats all three
            // numbers including dp(0.4). Styles 12 and 27 use 16.0 with 11 instead.
            style3FontSize = SpinnerComposables.dp(16.0);
            style3LineHeight = SpinnerComposables.sp(12);
            style3Tracking = SpinnerComposables.dp(0.4);
            style3FontFamily = style2FontFamily;
            style4Color = style3Color;
            // Styles 4 to 9 step down from 64.0 over 57 to 32.0 over 24, and styles 19 to 24
            // repeat the same six pairs.
            style4FontSize = SpinnerComposables.dp(64.0);
            style4LineHeight = SpinnerComposables.sp(57);
            // negated copy of a 0.2 tracking value, keeping its unit bits
            long positiveTracking = SpinnerComposables.dp(0.2);
            SpinnerComposables.checkUnit(positiveTracking);
            // The mask keeps bits 32 to 39, where RemoteHost.readTextUnit places its unit tag.
            // pack joins them with the negated float, so 0.2 becomes -0.2 in the same unit.
            style4Tracking = SpinnerComposables.pack(-TextUnit.getValue(positiveTracking), positiveTracking & 0xff00000000L);
            style4FontFamily = style3FontFamily;
            style5Color = style4Color;
            style5FontSize = SpinnerComposables.dp(52.0);
            style5LineHeight = SpinnerComposables.sp(45);
            // Zero tracking here comes from dp(0.0), whereas the matching styles 19 to 24 take
            // theirs from sp(0).
            style5Tracking = SpinnerComposables.dp(0.0);
            style5FontFamily = style4FontFamily;
            style6Color = style5Color;
            style6FontSize = SpinnerComposables.dp(44.0);
            style6LineHeight = SpinnerComposables.sp(36);
            style6Tracking = SpinnerComposables.dp(0.0);
            style6FontFamily = style5FontFamily;
            style7Color = style6Color;
            style7FontSize = SpinnerComposables.dp(40.0);
            style7LineHeight = SpinnerComposables.sp(32);
            style7Tracking = SpinnerComposables.dp(0.0);
            style7FontFamily = style6FontFamily;
            style8Color = style7Color;
            style8FontSize = SpinnerComposables.dp(36.0);
            style8LineHeight = SpinnerComposables.sp(28);
            style8Tracking = SpinnerComposables.dp(0.0);
            style8FontFamily = style7FontFamily;
            style9Color = style8Color;
            style9FontSize = SpinnerComposables.dp(32.0);
            style9LineHeight = SpinnerComposables.sp(24);
            style9Tracking = SpinnerComposables.dp(0.0);
            style9FontFamily = style8FontFamily;
            style10Color = style9Color;
            style10FontSize = SpinnerComposables.dp(20.0);
            style10LineHeight = SpinnerComposables.sp(14);
            // Styles 10 to 12 share their size, line height and tracking numbers with styles 25 to
            // 27, which differ only in font family.
            style10Tracking = SpinnerComposables.dp(0.1);
            // Style 10 switches the chain to the body font, and styles 11 and 12 copy it; style 14
            // later reaches back to style 12 for it.
            style10FontFamily = TypefaceTokens.bodyFont;
            style11Color = style10Color;
            style11FontSize = SpinnerComposables.dp(16.0);
            style11LineHeight = SpinnerComposables.sp(12);
            style11Tracking = SpinnerComposables.dp(0.5);
            style11FontFamily = style10FontFamily;
            style12Color = style11Color;
            style12FontSize = SpinnerComposables.dp(16.0);
            style12LineHeight = SpinnerComposables.sp(11);
            style12Tracking = SpinnerComposables.dp(0.5);
            style12FontFamily = style11FontFamily;
            style13Color = style12Color;
            style13FontSize = SpinnerComposables.dp(28.0);
            style13LineHeight = SpinnerComposables.sp(22);
            style13Tracking = SpinnerComposables.dp(0.0);
            // Copying from style 9 rather than style 12 keeps style 13 on the label font between
            // two body-font styles; its 28.0 and 22 numbers recur in style 28.
            style13FontFamily = style9FontFamily;
            style14Color = style13Color;
            style14FontSize = SpinnerComposables.dp(24.0);
            style14LineHeight = SpinnerComposables.sp(16);
            style14Tracking = SpinnerComposables.dp(0.2);
            // Taking style 12's family restarts the body-font chain, which then runs unbroken
            // through style 24.
            style14FontFamily = style12FontFamily;
            style15Color = style14Color;
            style15FontSize = SpinnerComposables.dp(20.0);
            style15LineHeight = SpinnerComposables.sp(14);
            style15Tracking = SpinnerComposables.dp(0.1);
            style15FontFamily = style14FontFamily;
            style16Color = style15Color;
            // Styles 16 and 15 supply the numbers reused by styles 29 and 30, which keep the dp
            // tracking but use the title font.
            style16FontSize = SpinnerComposables.dp(24.0);
            style16LineHeight = SpinnerComposables.sp(16);
            style16Tracking = SpinnerComposables.dp(0.15);
            style16FontFamily = style15FontFamily;
            style17Color = style16Color;
            style17FontSize = SpinnerComposables.dp(20.0);
            style17LineHeight = SpinnerComposables.sp(14);
            style17Tracking = SpinnerComposables.dp(0.25);
            style17FontFamily = style16FontFamily;
            style18Color = style17Color;
            style18FontSize = SpinnerComposables.dp(16.0);
            style18LineHeight = SpinnerComposables.sp(12);
            style18Tracking = SpinnerComposables.dp(0.4);
            style18FontFamily = style17FontFamily;
            style19Color = style18Color;
            style19FontSize = SpinnerComposables.dp(64.0);
            style19LineHeight = SpinnerComposables.sp(57);
            // Styles 19 to 24 take zero tracking from sp(0), including style 19, whose style 4
            // counterpart has a negative value.
            style19Tracking = SpinnerComposables.sp(0);
            style19FontFamily = style18FontFamily;
            style20Color = style19Color;
            style20FontSize = SpinnerComposables.dp(52.0);
            style20LineHeight = SpinnerComposables.sp(45);
            style20Tracking = SpinnerComposables.sp(0);
            style20FontFamily = style19FontFamily;
            style21Color = style20Color;
            style21FontSize = SpinnerComposables.dp(44.0);
            style21LineHeight = SpinnerComposables.sp(36);
            style21Tracking = SpinnerComposables.sp(0);
            style21FontFamily = style20FontFamily;
            style22Color = style21Color;
            style22FontSize = SpinnerComposables.dp(40.0);
            style22LineHeight = SpinnerComposables.sp(32);
            style22Tracking = SpinnerComposables.sp(0);
            style22FontFamily = style21FontFamily;
            style23Color = style22Color;
            style23FontSize = SpinnerComposables.dp(36.0);
            style23LineHeight = SpinnerComposables.sp(28);
            style23Tracking = SpinnerComposables.sp(0);
            style23FontFamily = style22FontFamily;
            style24Color = style23Color;
            style24FontSize = SpinnerComposables.dp(32.0);
            style24LineHeight = SpinnerComposables.sp(24);
            style24Tracking = SpinnerComposables.sp(0);
            style24FontFamily = style23FontFamily;
            style25Color = style24Color;
            style25FontSize = SpinnerComposables.dp(20.0);
            style25LineHeight = SpinnerComposables.sp(14);
            style25Tracking = SpinnerComposables.dp(0.1);
            // Style 25 is the first to use the title font; 26 and 27 copy it, and 29 reaches back
            // to 27 for it.
            style25FontFamily = TypefaceTokens.titleFont;
            style26Color = style25Color;
            style26FontSize = SpinnerComposables.dp(16.0);
            style26LineHeight = SpinnerComposables.sp(12);
            style26Tracking = SpinnerComposables.dp(0.5);
            style26FontFamily = style25FontFamily;
            style27Color = style26Color;
            style27FontSize = SpinnerComposables.dp(16.0);
            style27LineHeight = SpinnerComposables.sp(11);
            style27Tracking = SpinnerComposables.dp(0.5);
            style27FontFamily = style26FontFamily;
            style28Color = style27Color;
            style28FontSize = SpinnerComposables.dp(28.0);
            style28LineHeight = SpinnerComposables.sp(22);
            style28Tracking = SpinnerComposables.sp(0);
            // Taking the family from style 24 gives style 28 the body font, even though it sits
            // among title-font styles.
            style28FontFamily = style24FontFamily;
            style29Color = style28Color;
            style29FontSize = SpinnerComposables.dp(24.0);
            style29LineHeight = SpinnerComposables.sp(16);
            style29Tracking = SpinnerComposables.dp(0.15);
            // Copying from style 27 rather than 28 returns style 29 to the title font, which style
            // 30 then inherits.
            style29FontFamily = style27FontFamily;
            style30Color = style29Color;
            style30FontSize = SpinnerComposables.dp(20.0);
            style30LineHeight = SpinnerComposables.sp(14);
            style30Tracking = SpinnerComposables.dp(0.1);
            style30FontFamily = style29FontFamily;
      }
}
