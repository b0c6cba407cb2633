package com.ellavel.dao;

public final class R {
    public static final class array {
        /** SQL SCRIPTS
         */
        public static final int app_sql_delete=0x7f090003;
        public static final int appconfig_sql=0x7f090001;
        public static final int appconfig_sql_upgrade=0x7f090002;
        public static final int second_names=0x7f090000;
    }
    public static final class bool {
        public static final int offline=0x7f060000;
    }
    public static final class dimen {
        public static final int image_home_size=0x7f050000;
        public static final int image_thumbnail_size=0x7f050001;
        public static final int image_thumbnail_spacing=0x7f050002;
        public static final int image_detail_pager_margin=0x7f050003;
        public static final int padding_small=0x7f050004;
        public static final int padding_medium=0x7f050005;
        public static final int padding_large=0x7f050006;
    }
    public static final class drawable {
        public static final int ic_push=0x7f02002e;
        public static final int ic_action_search=0x7f02002b;
    }
    public static final class layout {
        public static final int activity_main=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f070002;
        public static final int pid=0x7f070000;
        public static final int cache_dir=0x7f070001;
        /** Pull To Refresh
         */
        public static final int pull_to_refresh_pull_label=0x7f070003;
        public static final int pull_to_refresh_release_label=0x7f070004;
        public static final int pull_to_refresh_refreshing_label=0x7f070005;
        public static final int pull_to_refresh_tap_label=0x7f070006;
        public static final int pull_to_refresh_update=0x7f070007;
        public static final int loading=0x7f070008;
        public static final int loading_n=0x7f070009;
        public static final int checkupdate_hasnew=0x7f07000a;
        public static final int checkupdate_getnew=0x7f07000b;
        public static final int server_error=0x7f07000f;
        public static final int network_error=0x7f07000e;
        public static final int exit=0x7f07000c;
        public static final int exit_message=0x7f07000d;
        public static final int no_data=0x7f070010;
        public static final int no_data_fav=0x7f070011;
        public static final int no_data_comments=0x7f070012;
        public static final int done=0x7f070013;
        public static final int cancel=0x7f070014;
        public static final int share_text_tip=0x7f070015;
        public static final int share_bind_tip=0x7f070016;
        public static final int share_success_tip=0x7f070017;
        public static final int not_null_tip=0x7f070018;
        public static final int too_long_tip=0x7f070019;
        public static final int bind_tuijian=0x7f07001a;
        public static final int comment_list_no=0x7f07001b;
        public static final int push_server=0x7f070030;
        public static final int alarm_receiver=0x7f070032;
        public static final int push_receiver=0x7f070031;
        public static final int main=0x7f070033;
        public static final int activity_article=0x7f07001f;
        public static final int activity_init=0x7f07001c;
        public static final int activity_home=0x7f07001d;
        public static final int activity_main=0x7f07001e;
        public static final int activity_share=0x7f070020;
        public static final int activity_share_bind=0x7f070021;
        public static final int activity_share_setting=0x7f070022;
        public static final int activity_article_comment_list=0x7f070023;
        public static final int activity_article_comment=0x7f070024;
        public static final int activity_article_showwebinfo=0x7f070025;
        public static final int activity_st_fav=0x7f07002d;
        public static final int activity_wb_info=0x7f070026;
        public static final int activity_wb_comment=0x7f070027;
        public static final int activity_wb_showiamge=0x7f070028;
        public static final int activity_wangqi=0x7f070029;
        public static final int activity_wangqiinfo=0x7f07002a;
        public static final int activity_st_text=0x7f07002b;
        public static final int activity_st_share_manager=0x7f07002c;
        public static final int activity_st_feedback=0x7f07002e;
        public static final int activity_st_about=0x7f07002f;
        public static final int article_url=0x7f070034;
        public static final int home=0x7f070035;
        public static final int list_url=0x7f070036;
        public static final int draw_list=0x7f070037;
        public static final int draw_content_url=0x7f070038;
        public static final int review_url=0x7f070039;
        public static final int suggest_url=0x7f07003a;
        public static final int pinglun_url=0x7f07003b;
        public static final int alarm_des=0x7f07003c;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
}
