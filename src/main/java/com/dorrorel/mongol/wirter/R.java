package com.dorrorel.mongol.wirter;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int clear=0x7f020000;
        public static final int confirm=0x7f020001;
        public static final int copy=0x7f020002;
        public static final int edit=0x7f020003;
        public static final int font=0x7f020004;
        public static final int help=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int key=0x7f020007;
        public static final int keyboardlayout=0x7f020008;
        public static final int keyenglish=0x7f020009;
        public static final int keymongol=0x7f02000a;
        public static final int mail=0x7f02000b;
        public static final int open=0x7f02000c;
        public static final int other=0x7f02000d;
        public static final int paste=0x7f02000e;
        public static final int save=0x7f02000f;
        public static final int webcam=0x7f020010;
    }
    public static final class id {
        public static final int alertImage=0x7f060001;
        public static final int helpText=0x7f060002;
        public static final int input=0x7f060007;
        public static final int keyLayoutImage=0x7f060004;
        public static final int key_layout_root=0x7f060003;
        public static final int layout_root=0x7f060000;
        public static final int menu_cancel=0x7f060018;
        public static final int menu_clear=0x7f06000f;
        public static final int menu_copy=0x7f060010;
        public static final int menu_edit=0x7f06000a;
        public static final int menu_font=0x7f060012;
        public static final int menu_font_art=0x7f060015;
        public static final int menu_font_white=0x7f060013;
        public static final int menu_font_writing=0x7f060014;
        public static final int menu_help=0x7f060016;
        public static final int menu_key=0x7f060009;
        public static final int menu_key_layout=0x7f060017;
        public static final int menu_mail=0x7f06000c;
        public static final int menu_mail_text=0x7f06000e;
        public static final int menu_open=0x7f060008;
        public static final int menu_paste=0x7f060011;
        public static final int menu_quit=0x7f060019;
        public static final int menu_save=0x7f06000b;
        public static final int menu_save_image=0x7f06000d;
        public static final int text=0x7f060006;
        public static final int textleft=0x7f060005;
    }
    public static final class layout {
        public static final int confirm_dialog=0x7f030000;
        public static final int help_dialog=0x7f030001;
        public static final int keylayout_dialog=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class menu {
        public static final int main_menu=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
