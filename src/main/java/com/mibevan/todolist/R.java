package com.mibevan.todolist;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040003;
        public static final int gray=0x7f040000;
        public static final int red=0x7f040001;
        public static final int royalblue=0x7f040004;
        public static final int white=0x7f040002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050001;
        public static final int list_view_margin=0x7f050000;
    }
    public static final class drawable {
        public static final int actionbar_bg=0x7f020000;
        public static final int add=0x7f020001;
        public static final int add_float=0x7f020002;
        public static final int add_to_finished=0x7f020003;
        public static final int add_to_trash=0x7f020004;
        public static final int alarm_has_set=0x7f020005;
        public static final int cancel_alarm=0x7f020006;
        public static final int clear_alarm=0x7f020007;
        public static final int delete=0x7f020008;
        public static final int edit=0x7f020009;
        public static final int ic_alarm_white_48dp=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int item_selected=0x7f02000c;
        public static final int logo=0x7f02000d;
        public static final int more=0x7f02000e;
        public static final int overflow=0x7f02000f;
        public static final int save=0x7f020010;
        public static final int set_alarm=0x7f020011;
    }
    public static final class id {
        public static final int alarm_list_view=0x7f090002;
        public static final int alarm_text=0x7f09000d;
        public static final int cancel_alarm=0x7f090018;
        public static final int clear_alarm=0x7f09000f;
        public static final int content_content_text=0x7f090005;
        public static final int content_title_text=0x7f090003;
        public static final int edit=0x7f090019;
        public static final int edit_alarm=0x7f09000e;
        public static final int edit_content=0x7f090001;
        public static final int edit_title=0x7f090000;
        public static final int float_add=0x7f09000b;
        public static final int handle_alarm=0x7f090015;
        public static final int line=0x7f090009;
        public static final int list_item_delete=0x7f09001b;
        public static final int list_item_finish=0x7f09001c;
        public static final int list_view=0x7f090013;
        public static final int list_view_finished=0x7f090012;
        public static final int list_view_trash=0x7f090014;
        public static final int menu_alarm=0x7f090016;
        public static final int menu_save=0x7f090017;
        public static final int more=0x7f09001a;
        public static final int move_to_finished=0x7f090010;
        public static final int move_to_trash=0x7f090011;
        public static final int tab_finish=0x7f090006;
        public static final int tab_to_do=0x7f090007;
        public static final int tab_trash=0x7f090008;
        public static final int time=0x7f090004;
        public static final int title_item=0x7f09000c;
        public static final int viewPager=0x7f09000a;
    }
    public static final class layout {
        public static final int activity_addition=0x7f030000;
        public static final int activity_alarm_manager=0x7f030001;
        public static final int activity_content=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int alarm_item=0x7f030004;
        public static final int alarm_window=0x7f030005;
        public static final int content_overflow=0x7f030006;
        public static final int fragment_finished=0x7f030007;
        public static final int fragment_todo=0x7f030008;
        public static final int fragment_trash=0x7f030009;
        public static final int main_overflow=0x7f03000a;
        public static final int title_item=0x7f03000b;
    }
    public static final class menu {
        public static final int menu_add=0x7f080000;
        public static final int menu_alarm_manager=0x7f080001;
        public static final int menu_content=0x7f080002;
        public static final int menu_list_context=0x7f080003;
        public static final int menu_main=0x7f080004;
    }
    public static final class string {
        public static final int about=0x7f060011;
        public static final int add=0x7f060001;
        public static final int add_content_hint=0x7f060012;
        public static final int add_title_hint=0x7f060013;
        public static final int alarm_canceled=0x7f060020;
        public static final int alarm_changed=0x7f06001f;
        public static final int alarm_has_set=0x7f060021;
        public static final int alarm_manager=0x7f060022;
        public static final int app_name=0x7f060000;
        public static final int cancel_alarm=0x7f06001b;
        public static final int clear_alarm=0x7f06001c;
        public static final int confirm=0x7f06000e;
        public static final int delete=0x7f060003;
        public static final int delete_psw=0x7f060029;
        public static final int edit=0x7f060005;
        public static final int edit_alarm=0x7f06001a;
        public static final int empty_alarm=0x7f060024;
        public static final int empty_finished=0x7f060027;
        public static final int empty_todo=0x7f060026;
        public static final int empty_trash=0x7f060025;
        public static final int finish=0x7f060004;
        public static final int hint_password=0x7f06000b;
        public static final int input_original_psw=0x7f060028;
        public static final int label_of_addition=0x7f060017;
        public static final int label_of_content=0x7f060018;
        public static final int label_of_psw=0x7f06002d;
        public static final int login=0x7f06000c;
        public static final int more=0x7f060010;
        public static final int move_to_finished=0x7f06001d;
        public static final int move_to_trash=0x7f06001e;
        public static final int pwd_setting=0x7f060023;
        public static final int reset_psw=0x7f06002e;
        public static final int save=0x7f060002;
        public static final int set_alarm=0x7f060014;
        public static final int set_password=0x7f060009;
        public static final int setting=0x7f06000f;
        public static final int submit=0x7f06000d;
        public static final int textview_input_password_please=0x7f06000a;
        public static final int title_of_datepicker=0x7f060015;
        public static final int title_of_finished=0x7f060006;
        public static final int title_of_timepicker=0x7f060016;
        public static final int title_of_todo=0x7f060008;
        public static final int title_of_trash=0x7f060007;
        public static final int toast_confirm_is_fail=0x7f06002c;
        public static final int toast_edit_nothing=0x7f06002f;
        public static final int toast_of_when_alarm_before_cur=0x7f060019;
        public static final int toast_psw_is_set=0x7f06002b;
        public static final int wrong_psw=0x7f06002a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int MainTheme=0x7f070002;
        public static final int MyActionBarStyle=0x7f070009;
        public static final int MyActionBarTextStyle=0x7f07000a;
        public static final int MyTheme=0x7f070003;
        public static final int empty_view_text_style=0x7f070008;
        public static final int list_view_style=0x7f070007;
        public static final int popupwindow_text_style=0x7f070004;
        public static final int psw_input_style=0x7f070006;
        public static final int psw_setting_button_style=0x7f070005;
    }
}
