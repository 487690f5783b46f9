package com.albeto.AlbeTo11;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int editionText=0x7f060000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int help=0x7f030001;
    }
    public static final class raw {
        public static final int lanydino5=0x7f040000;
        public static final int lanydino5_image0=0x7f040001;
        public static final int lanydino5_image1=0x7f040002;
        public static final int lanydino5_image10=0x7f040003;
        public static final int lanydino5_image11=0x7f040004;
        public static final int lanydino5_image12=0x7f040005;
        public static final int lanydino5_image13=0x7f040006;
        public static final int lanydino5_image14=0x7f040007;
        public static final int lanydino5_image15=0x7f040008;
        public static final int lanydino5_image16=0x7f040009;
        public static final int lanydino5_image17=0x7f04000a;
        public static final int lanydino5_image18=0x7f04000b;
        public static final int lanydino5_image19=0x7f04000c;
        public static final int lanydino5_image2=0x7f04000d;
        public static final int lanydino5_image20=0x7f04000e;
        public static final int lanydino5_image21=0x7f04000f;
        public static final int lanydino5_image22=0x7f040010;
        public static final int lanydino5_image3=0x7f040011;
        public static final int lanydino5_image4=0x7f040012;
        public static final int lanydino5_image5=0x7f040013;
        public static final int lanydino5_image6=0x7f040014;
        public static final int lanydino5_image7=0x7f040015;
        public static final int lanydino5_image8=0x7f040016;
        public static final int lanydino5_image9=0x7f040017;
        public static final int map=0x7f040018;
        public static final int map_image0=0x7f040019;
        public static final int map_image1=0x7f04001a;
        public static final int map_image10=0x7f04001b;
        public static final int map_image11=0x7f04001c;
        public static final int map_image12=0x7f04001d;
        public static final int map_image13=0x7f04001e;
        public static final int map_image2=0x7f04001f;
        public static final int map_image3=0x7f040020;
        public static final int map_image4=0x7f040021;
        public static final int map_image5=0x7f040022;
        public static final int map_image6=0x7f040023;
        public static final int map_image7=0x7f040024;
        public static final int map_image8=0x7f040025;
        public static final int map_image9=0x7f040026;
        public static final int texturedcar2n=0x7f040027;
        public static final int texturedcar2n_image0=0x7f040028;
        public static final int texturedcar2n_image1=0x7f040029;
    }
    public static final class string {
        public static final int about=0x7f05000a;
        public static final int alert_dialog_cancel=0x7f050013;
        public static final int alert_dialog_ok=0x7f050010;
        public static final int alert_dialog_retry=0x7f050014;
        public static final int alert_dialog_upload_error=0x7f050012;
        public static final int alert_dialog_upload_failed=0x7f050011;
        public static final int alert_dialog_upload_success=0x7f05000f;
        public static final int app_name=0x7f050000;
        public static final int cmd_about=0x7f050004;
        public static final int cmd_back=0x7f050009;
        public static final int cmd_exit=0x7f050008;
        public static final int cmd_help=0x7f050005;
        public static final int cmd_info=0x7f05000d;
        public static final int cmd_select_all=0x7f050006;
        public static final int cmd_select_none=0x7f050007;
        public static final int cmd_start=0x7f050002;
        public static final int cmd_upload=0x7f05000e;
        public static final int copyright=0x7f050003;
        public static final int edition_community=0x7f050001;
        public static final int edition_corporate=0x7f050015;
        public static final int help=0x7f05000b;
        public static final int no_result=0x7f05000c;
    }
}
