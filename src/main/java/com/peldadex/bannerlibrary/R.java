package com.peldadex.bannerlibrary;

public final class R {
    public static final class anim {
        public static final int decelerate_quint=0x7f040000;
        public static final int fragment_slide_left_enter=0x7f040001;
        public static final int fragment_slide_right_enter=0x7f040002;
        public static final int fragment_slide_right_exit=0x7f040003;
    }
    public static final class attr {
        public static final int customFont=0x7f010000;
        public static final int textCapitalize=0x7f010001;
        public static final int autofontsize=0x7f010002;
    }
    public static final class color {
        public static final int crop_outline_color=0x7f050000;
        public static final int Banner_white=0x7f050001;
        public static final int Banner_black=0x7f050002;
    }
    public static final class drawable {
        public static final int back=0x7f020001;
        public static final int banner_default=0x7f020004;
        public static final int btn_crop_operator=0x7f020007;
        public static final int btn_crop_pressed=0x7f020008;
        public static final int btn_rota=0x7f02000a;
        public static final int camera_crop_height=0x7f020010;
        public static final int camera_crop_width=0x7f020011;
        public static final int done=0x7f020017;
        public static final int ic_launcher=0x7f020019;
        public static final int ic_rotate_left=0x7f02001a;
        public static final int ic_rotate_right=0x7f02001b;
        public static final int indicator_autocrop=0x7f02001c;
        public static final int rota=0x7f02002b;
        public static final int rota_p=0x7f02002c;
        public static final int selector_crop_button=0x7f020032;
        public static final int xmlib_empty_photo=0x7f02003b;
    }
    public static final class id {
        public static final int dynamic_grid_wobble_tag=0x7f060000;
        public static final int top_layout=0x7f060001;
        public static final int btn_back=0x7f060002;
        public static final int btn_next=0x7f060005;
        public static final int bottomlay=0x7f060006;
        public static final int rotate=0x7f060007;
        public static final int image=0x7f060008;
        public static final int imageBanner=0x7f060017;
    }
    public static final class layout {
        public static final int xmlib_cropimage=0x7f03000e;
        public static final int view_ads_banner=0x7f03000b;
    }
    public static final class string {
        public static final int app_name=0x7f070006;
        public static final int xmlib_cancel=0x7f070000;
        public static final int xmlib_save=0x7f070001;
        public static final int xmlib_saving_image=0x7f070002;
        public static final int xmlib_preparing_card=0x7f070003;
        public static final int xmlib_no_storage_card=0x7f070004;
        public static final int xmlib_not_enough_space=0x7f070005;
    }
    public static final class style {
        /**   Application theme.  
         */
        public static final int AppTheme=0x7f080001;
        /**   Base application theme.  
         */
        public static final int AppBaseTheme=0x7f080000;
    }
    public static final class styleable {
        /**   Attributes that can be used with a TextViewPlus.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #TextViewPlus_autofontsize com.peldadex.bannerlibrary:autofontsize}</code></td><td></td></tr>
            <tr><td><code>{@link #TextViewPlus_customFont com.peldadex.bannerlibrary:customFont}</code></td><td></td></tr>
            <tr><td><code>{@link #TextViewPlus_textCapitalize com.peldadex.bannerlibrary:textCapitalize}</code></td><td></td></tr>
            </table>
            @see #TextViewPlus_autofontsize
            @see #TextViewPlus_customFont
            @see #TextViewPlus_textCapitalize
         */
        public static final int[] TextViewPlus = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.peldadex.bannerlibrary.R.attr#autofontsize}
          attribute's value can be found in the {@link #TextViewPlus} array.
          @attr name com.peldadex.bannerlibrary:autofontsize
         */
        public static final int TextViewPlus_autofontsize = 2;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.bannerlibrary.R.attr#customFont}
          attribute's value can be found in the {@link #TextViewPlus} array.
          @attr name com.peldadex.bannerlibrary:customFont
         */
        public static final int TextViewPlus_customFont = 0;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.bannerlibrary.R.attr#textCapitalize}
          attribute's value can be found in the {@link #TextViewPlus} array.
          @attr name com.peldadex.bannerlibrary:textCapitalize
         */
        public static final int TextViewPlus_textCapitalize = 1;
    };
}
