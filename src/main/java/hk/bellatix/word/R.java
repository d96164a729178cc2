package hk.bellatix.word;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int input_msg=0x7f050000;
        public static final int result=0x7f050007;
        public static final int result_list=0x7f050008;
        public static final int text1=0x7f050001;
        public static final int text2=0x7f050002;
        public static final int text3=0x7f050003;
        public static final int text4=0x7f050004;
        public static final int text5=0x7f050005;
        public static final int text6=0x7f050006;
        public static final int title=0x7f050009;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int result_row=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
