package com.calvitor.memoit;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int baseline_adjust=0x7f040001;
        public static final int activity_horizontal_margin=0x7f040002;
        public static final int activity_vertical_margin=0x7f040003;
        public static final int threthold_click_distamce=0x7f040000;
    }
    public static final class drawable {
        public static final int actionbar_back=0x7f020000;
        public static final int add=0x7f020001;
        public static final int apply=0x7f020002;
        public static final int back_apply=0x7f020003;
        public static final int back_delete=0x7f020004;
        public static final int content_back=0x7f020005;
        public static final int delete=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int list_back=0x7f020008;
        public static final int pattern_00=0x7f020009;
        public static final int pattern_01=0x7f02000a;
        public static final int pattern_02=0x7f02000b;
        public static final int pattern_03=0x7f02000c;
        public static final int pattern_06=0x7f02000d;
        public static final int pattern_07=0x7f02000e;
        public static final int pattern_08=0x7f02000f;
        public static final int pattern_09=0x7f020010;
        public static final int pencil=0x7f020011;
    }
    public static final class id {
        public static final int add=0x7f08000c;
        public static final int btnApply=0x7f080007;
        public static final int btnDelete=0x7f080006;
        public static final int editMemo=0x7f080003;
        public static final int grid=0x7f080008;
        public static final int llAd=0x7f080009;
        public static final int llButtons=0x7f080001;
        public static final int rlMain=0x7f08000a;
        public static final int rlMemo=0x7f080002;
        public static final int sc=0x7f080000;
        public static final int seekBackImage=0x7f080004;
        public static final int seekFontSize=0x7f080005;
        public static final int txtMemo=0x7f08000b;
    }
    public static final class layout {
        public static final int activity_aeditor=0x7f030000;
        public static final int activity_amain=0x7f030001;
        public static final int item_main=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int add=0x7f050005;
        public static final int app_name=0x7f050000;
        public static final int edit_memo=0x7f050001;
        public static final int memo=0x7f050002;
        public static final int memo_image=0x7f050004;
        public static final int text_size=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int MyActionBar=0x7f060002;
        public static final int TitleTextStyle=0x7f060003;
    }
}
