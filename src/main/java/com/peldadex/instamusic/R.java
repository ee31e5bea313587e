package com.peldadex.instamusic;

public final class R {
    public static final class anim {
        public static final int decelerate_quint=0x7f040000;
        public static final int fragment_slide_left_enter=0x7f040001;
        public static final int fragment_slide_right_enter=0x7f040002;
        public static final int fragment_slide_right_exit=0x7f040003;
        public static final int music_rotate=0x7f040004;
        public static final int push_down_in=0x7f040005;
        public static final int push_down_in_long=0x7f040006;
        public static final int push_down_out=0x7f040007;
    }
    public static final class attr {
        /**   Custom attributes 
         */
        public static final int customFont=0x7f010000;
        public static final int textCapitalize=0x7f010001;
        public static final int autofontsize=0x7f010002;
        public static final int background_color=0x7f010003;
        public static final int unselect_cover_color=0x7f010004;
        public static final int unselect_line_color=0x7f010005;
        public static final int select_line_color=0x7f010006;
        public static final int border_gradual=0x7f010007;
        public static final int cursor_line_color=0x7f010008;
        public static final int border_line_color=0x7f010009;
        public static final int wave_line_weight=0x7f01000a;
        public static final int wave_show_height=0x7f01000b;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f0a0000;
        public static final int ga_reportUncaughtExceptions=0x7f0a0001;
    }
    public static final class color {
        public static final int black=0x7f050008;
        public static final int blue_bg=0x7f05000a;
        public static final int grey=0x7f050005;
        public static final int grid_state_focused=0x7f050007;
        public static final int grid_state_pressed=0x7f050006;
        public static final int image_choose=0x7f05000c;
        public static final int Music_lib_action_bar=0x7f05000d;
        public static final int transparent=0x7f050015;
        public static final int music_name_color=0x7f050013;
        public static final int music_album_color=0x7f050014;
        public static final int music_info_color=0x7f050019;
        public static final int music_item_p=0x7f050016;
        public static final int Music_unselect_line_color=0x7f05000f;
        public static final int song_title2_color=0x7f05001a;
        public static final int song_author2_color=0x7f05001b;
        public static final int music_wave_cover=0x7f050017;
        public static final int music_wave_bg=0x7f050018;
        public static final int crop_outline_color=0x7f050000;
        public static final int Banner_white=0x7f050001;
        public static final int Banner_black=0x7f050002;
        public static final int Music_lib_white=0x7f050004;
        public static final int main_bg=0x7f050003;
        public static final int Music_lib_bottom_bg=0x7f05000e;
        public static final int Music_lib_transparent=0x7f050009;
        public static final int white=0x7f050010;
        public static final int show_bg=0x7f050011;
        public static final int select_bg=0x7f05000b;
        public static final int video_bg=0x7f050012;
    }
    public static final class dimen {
        public static final int authortextsize=0x7f09000d;
        public static final int authormarginTop=0x7f09000f;
        public static final int timeshow=0x7f090010;
        public static final int listeningtextsize=0x7f09000c;
        public static final int timetextsize=0x7f09000e;
        public static final int titletextsize2=0x7f090011;
        public static final int authortextsize2=0x7f090012;
        public static final int process_width=0x7f09000a;
        public static final int wave_height=0x7f09000b;
        public static final int choose_music_width=0x7f090008;
        public static final int choose_music_height=0x7f090009;
        public static final int actionbar_height=0x7f090005;
        public static final int water_mark_width=0x7f090006;
        public static final int water_mark_height=0x7f090007;
        public static final int banner_height=0x7f090003;
        public static final int video_sizew=0x7f090002;
        public static final int video_sizeh=0x7f090004;
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int all_long=0x7f020000;
        public static final int back=0x7f020001;
        public static final int back_left=0x7f020002;
        public static final int backblack=0x7f020003;
        public static final int banner_default=0x7f020004;
        public static final int bg=0x7f020005;
        public static final int btn_choose_music=0x7f020006;
        public static final int btn_crop_operator=0x7f020007;
        public static final int btn_crop_pressed=0x7f020008;
        public static final int btn_music_item=0x7f020009;
        public static final int btn_rota=0x7f02000a;
        public static final int btn_rotate_photo=0x7f02000b;
        public static final int btn_share_music=0x7f02000c;
        public static final int btn_share_n=0x7f02000d;
        public static final int btn_share_p=0x7f02000e;
        public static final int button_bg=0x7f02000f;
        public static final int camera_crop_height=0x7f020010;
        public static final int camera_crop_width=0x7f020011;
        public static final int choose=0x7f020012;
        public static final int choose_music_n=0x7f020013;
        public static final int choose_music_p=0x7f020014;
        public static final int cutout=0x7f020015;
        public static final int domeblack=0x7f020016;
        public static final int done=0x7f020017;
        public static final int doneblackbt=0x7f020018;
        public static final int ic_launcher=0x7f020019;
        public static final int ic_rotate_left=0x7f02001a;
        public static final int ic_rotate_right=0x7f02001b;
        public static final int indicator_autocrop=0x7f02001c;
        public static final int insamusicicon=0x7f02001d;
        public static final int instamusic=0x7f02001e;
        public static final int instamusiclogo=0x7f02001f;
        public static final int liston_bg=0x7f020020;
        public static final int min_icon=0x7f020021;
        public static final int music_bg=0x7f020022;
        public static final int music_bg2=0x7f020023;
        public static final int music_bg3=0x7f020024;
        public static final int music_content=0x7f020025;
        public static final int music_s_p=0x7f020026;
        public static final int music_s_s=0x7f020027;
        public static final int music_syvideo=0x7f020028;
        public static final int not_find=0x7f020029;
        public static final int pause=0x7f02002a;
        public static final int rota=0x7f02002b;
        public static final int rota_p=0x7f02002c;
        public static final int rotate_n=0x7f02002d;
        public static final int rotate_p=0x7f02002e;
        public static final int s_currcet_long=0x7f02002f;
        public static final int seekbar_speed_process=0x7f020030;
        public static final int seekbarbackground=0x7f020031;
        public static final int selector_crop_button=0x7f020032;
        public static final int share=0x7f020033;
        public static final int thumb_cicle=0x7f020034;
        public static final int water_mark=0x7f020035;
        public static final int water_mark2=0x7f020036;
        public static final int water_mark3=0x7f020037;
        public static final int water_mark_video=0x7f020038;
        public static final int water_mark_video2=0x7f020039;
        public static final int water_mark_video3=0x7f02003a;
        public static final int xmlib_empty_photo=0x7f02003b;
    }
    public static final class id {
        public static final int music_view=0x7f06000b;
        public static final int choose_music=0x7f06000c;
        public static final int min_icon=0x7f06000a;
        public static final int dynamic_grid_wobble_tag=0x7f060000;
        public static final int top_layout=0x7f060001;
        public static final int btn_back=0x7f060002;
        public static final int btn_done=0x7f060003;
        public static final int show_empty_rl=0x7f060004;
        public static final int btn_next=0x7f060005;
        public static final int bottomlay=0x7f060006;
        public static final int rotate=0x7f060007;
        public static final int image=0x7f060008;
        public static final int top=0x7f06000d;
        public static final int bottom=0x7f06000f;
        public static final int banner=0x7f06000e;
        public static final int relativeLayout1=0x7f060009;
        public static final int excute_view=0x7f060010;
        public static final int excute_type=0x7f060011;
        public static final int all_num=0x7f060016;
        public static final int textView1=0x7f060015;
        public static final int currect_num=0x7f060014;
        public static final int all_long=0x7f060012;
        public static final int currect_long=0x7f060013;
        public static final int change_seekbar=0x7f06001a;
        public static final int time_show=0x7f06001b;
        public static final int start_time=0x7f06001c;
        public static final int all_time=0x7f06001d;
        public static final int back=0x7f060020;
        public static final int top_title=0x7f06001f;
        public static final int done=0x7f060021;
        public static final int share_to_instagram=0x7f06001e;
        public static final int action_settings=0x7f060038;
        public static final int adView=0x7f060018;
        public static final int waveform=0x7f060019;
        public static final int imageBanner=0x7f060017;
        public static final int play_position=0x7f060022;
        public static final int song_play=0x7f060023;
        public static final int song_name=0x7f060024;
        public static final int song_author=0x7f060025;
        public static final int song_album=0x7f060026;
        public static final int music_photo=0x7f060027;
        public static final int title=0x7f060029;
        public static final int song_title=0x7f06002a;
        public static final int music_text_rl=0x7f060028;
        public static final int water_mark1=0x7f06002b;
        public static final int music_text_rl2=0x7f06002c;
        public static final int water_mark2=0x7f06002d;
        public static final int song_author2=0x7f06002e;
        public static final int song_title2=0x7f06002f;
        public static final int pause=0x7f060030;
        public static final int check_bg=0x7f060031;
        public static final int title_tv=0x7f060032;
        public static final int check_bg_group=0x7f060033;
        public static final int radio_classic=0x7f060034;
        public static final int radio_album=0x7f060035;
        public static final int radio_make_cover=0x7f060036;
        public static final int water_mark=0x7f060037;
    }
    public static final class layout {
        public static final int fragment_music_share=0x7f030007;
        public static final int fragment_music_edit=0x7f030006;
        public static final int fragment_music_top=0x7f030008;
        public static final int fragment_banner=0x7f030005;
        public static final int view_music=0x7f03000c;
        public static final int view_music2=0x7f03000d;
        public static final int activity_choose_music=0x7f030000;
        public static final int activity_music=0x7f030004;
        public static final int xmlib_cropimage=0x7f03000e;
        public static final int list_item_music=0x7f030009;
        public static final int not_find_hint=0x7f03000a;
        public static final int view_ads_banner=0x7f03000b;
        public static final int activity_main=0x7f030003;
        public static final int activity_cropimage=0x7f030001;
        public static final int activity_launcher=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int ga_trackingId=0x7f070009;
        public static final int hello_world=0x7f070008;
        public static final int action_settings=0x7f070007;
        public static final int app_name=0x7f070006;
        public static final int listening_title=0x7f07000a;
        public static final int excuteImage=0x7f07000b;
        public static final int sdcard_no_space=0x7f07000c;
        public static final int share_failed=0x7f07000d;
        public static final int advise_to_add_tag=0x7f07000e;
        public static final int check_instagram_is_installed=0x7f07000f;
        public static final int back_confirm=0x7f070010;
        public static final int xmlib_cancel=0x7f070000;
        public static final int sorry_not_find=0x7f070011;
        public static final int background_style=0x7f070012;
        public static final int classic=0x7f070013;
        public static final int album_cover=0x7f070014;
        public static final int background=0x7f070015;
        public static final int xmlib_save=0x7f070001;
        public static final int make_cover=0x7f070016;
        public static final int xmlib_saving_image=0x7f070002;
        public static final int xmlib_preparing_card=0x7f070003;
        public static final int xmlib_no_storage_card=0x7f070004;
        public static final int xmlib_not_enough_space=0x7f070005;
    }
    public static final class style {
        /**   Base application theme.  
         */
        public static final int AppBaseTheme=0x7f080000;
        /**   Application theme.  
         */
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        /**   Attributes that can be used with a TextViewPlus.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #TextViewPlus_autofontsize com.peldadex.instamusic:autofontsize}</code></td><td></td></tr>
            <tr><td><code>{@link #TextViewPlus_customFont com.peldadex.instamusic:customFont}</code></td><td></td></tr>
            <tr><td><code>{@link #TextViewPlus_textCapitalize com.peldadex.instamusic:textCapitalize}</code></td><td></td></tr>
            </table>
            @see #TextViewPlus_autofontsize
            @see #TextViewPlus_customFont
            @see #TextViewPlus_textCapitalize
         */
        public static final int[] TextViewPlus = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#autofontsize}
          attribute's value can be found in the {@link #TextViewPlus} array.
          @attr name com.peldadex.instamusic:autofontsize
         */
        public static final int TextViewPlus_autofontsize = 2;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#customFont}
          attribute's value can be found in the {@link #TextViewPlus} array.
          @attr name com.peldadex.instamusic:customFont
         */
        public static final int TextViewPlus_customFont = 0;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#textCapitalize}
          attribute's value can be found in the {@link #TextViewPlus} array.
          @attr name com.peldadex.instamusic:textCapitalize
         */
        public static final int TextViewPlus_textCapitalize = 1;
        /**   Attributes that can be used with a WaveFormView.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #WaveFormView_background_color com.peldadex.instamusic:background_color}</code></td><td></td></tr>
            <tr><td><code>{@link #WaveFormView_border_gradual com.peldadex.instamusic:border_gradual}</code></td><td></td></tr>
            <tr><td><code>{@link #WaveFormView_border_line_color com.peldadex.instamusic:border_line_color}</code></td><td></td></tr>
            <tr><td><code>{@link #WaveFormView_cursor_line_color com.peldadex.instamusic:cursor_line_color}</code></td><td></td></tr>
            <tr><td><code>{@link #WaveFormView_select_line_color com.peldadex.instamusic:select_line_color}</code></td><td></td></tr>
            <tr><td><code>{@link #WaveFormView_unselect_cover_color com.peldadex.instamusic:unselect_cover_color}</code></td><td></td></tr>
            <tr><td><code>{@link #WaveFormView_unselect_line_color com.peldadex.instamusic:unselect_line_color}</code></td><td></td></tr>
            <tr><td><code>{@link #WaveFormView_wave_line_weight com.peldadex.instamusic:wave_line_weight}</code></td><td></td></tr>
            <tr><td><code>{@link #WaveFormView_wave_show_height com.peldadex.instamusic:wave_show_height}</code></td><td></td></tr>
            </table>
            @see #WaveFormView_background_color
            @see #WaveFormView_border_gradual
            @see #WaveFormView_border_line_color
            @see #WaveFormView_cursor_line_color
            @see #WaveFormView_select_line_color
            @see #WaveFormView_unselect_cover_color
            @see #WaveFormView_unselect_line_color
            @see #WaveFormView_wave_line_weight
            @see #WaveFormView_wave_show_height
         */
        public static final int[] WaveFormView = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 
            0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#background_color}
          attribute's value can be found in the {@link #WaveFormView} array.
          @attr name com.peldadex.instamusic:background_color
         */
        public static final int WaveFormView_background_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#border_gradual}
          attribute's value can be found in the {@link #WaveFormView} array.
          @attr name com.peldadex.instamusic:border_gradual
         */
        public static final int WaveFormView_border_gradual = 4;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#border_line_color}
          attribute's value can be found in the {@link #WaveFormView} array.
          @attr name com.peldadex.instamusic:border_line_color
         */
        public static final int WaveFormView_border_line_color = 6;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#cursor_line_color}
          attribute's value can be found in the {@link #WaveFormView} array.
          @attr name com.peldadex.instamusic:cursor_line_color
         */
        public static final int WaveFormView_cursor_line_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#select_line_color}
          attribute's value can be found in the {@link #WaveFormView} array.
          @attr name com.peldadex.instamusic:select_line_color
         */
        public static final int WaveFormView_select_line_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#unselect_cover_color}
          attribute's value can be found in the {@link #WaveFormView} array.
          @attr name com.peldadex.instamusic:unselect_cover_color
         */
        public static final int WaveFormView_unselect_cover_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#unselect_line_color}
          attribute's value can be found in the {@link #WaveFormView} array.
          @attr name com.peldadex.instamusic:unselect_line_color
         */
        public static final int WaveFormView_unselect_line_color = 2;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#wave_line_weight}
          attribute's value can be found in the {@link #WaveFormView} array.
          @attr name com.peldadex.instamusic:wave_line_weight
         */
        public static final int WaveFormView_wave_line_weight = 7;
        /**
          <p>This symbol is the offset where the {@link com.peldadex.instamusic.R.attr#wave_show_height}
          attribute's value can be found in the {@link #WaveFormView} array.
          @attr name com.peldadex.instamusic:wave_show_height
         */
        public static final int WaveFormView_wave_show_height = 8;
    };
}
