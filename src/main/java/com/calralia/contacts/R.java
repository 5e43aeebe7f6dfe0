package com.calralia.contacts;

public final class R {
    public static final class color {
        public static final int blue=0x7f0a005c;
        public static final int bg_color=0x7f0a005e;
        public static final int bg_color_deep=0x7f0a005f;
        public static final int black=0x7f0a0060;
        public static final int black_half=0x7f0a0062;
        public static final int white=0x7f0a005b;
        public static final int no_color=0x7f0a005d;
        public static final int text_color=0x7f0a0061;
    }
    public static final class drawable {
        public static final int check_true=0x7f0200d1;
        public static final int check_false=0x7f0200d0;
        public static final int text_field=0x7f02026b;
        public static final int selector_checkbox_contact=0x7f0201ec;
        public static final int search_bar_edit_pressed=0x7f0201e3;
        public static final int emotionstore_progresscancelbtn=0x7f0200ec;
        public static final int ic_launcher=0x7f020131;
        public static final int solid_divider_fff=0x7f0201fe;
        public static final int show_head_toast_bg=0x7f0201fb;
        public static final int search_bar_edit_normal=0x7f0201e2;
        public static final int shade_bg=0x7f0201f1;
        public static final int search=0x7f0201e1;
        public static final int head_default=0x7f0200fd;
        public static final int solid_divider_ccc=0x7f0201fd;
        public static final int clear_button=0x7f0200d5;
        public static final int sidebar_background=0x7f0201fc;
        public static final int line_diviver=0x7f0201b7;
        public static final int search_bar_icon_normal=0x7f0201e4;
    }
    public static final class id {
        public static final int et_search=0x7f0f018f;
        public static final int ivClearText=0x7f0f0190;
        public static final int lv_contacts=0x7f0f0191;
        public static final int sidrbar=0x7f0f0193;
        public static final int dialog=0x7f0f0192;
        public static final int catalog=0x7f0f01ba;
        public static final int cbChecked=0x7f0f01bb;
        public static final int title=0x7f0f012c;
        public static final int number=0x7f0f01bc;
        public static final int layoutContainer=0x7f0f018e;
    }
    public static final class layout {
        public static final int layout_contacts=0x7f030060;
        public static final int lib_item_contact=0x7f030071;
    }
    public static final class string {
        public static final int app_name=0x7f080124;
        public static final int menu_settings=0x7f0802c9;
        public static final int hello_world=0x7f080149;
    }
    public static final class style {

        public static final int AppBaseTheme=0x7f090009;
        public static final int AppTheme=0x7f09000a;
    }

}
