package org.belnelin.cputest;

public final class R {

    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }

    public static final class color {
        public static final int bckbutton=0x7f040002;
        public static final int bluebuttonactive=0x7f04000d;
        public static final int bluebuttoninactive=0x7f04000c;
        public static final int cfive=0x7f040007;
        public static final int cfour=0x7f040006;
        public static final int cone=0x7f040003;
        public static final int cseven=0x7f040009;
        public static final int csix=0x7f040008;
        public static final int cthree=0x7f040005;
        public static final int ctwo=0x7f040004;
        public static final int gpsstatusactive=0x7f040012;
        public static final int gpsstatusinactive=0x7f040011;
        public static final int gray=0x7f04000f;
        public static final int green=0x7f040013;
        public static final int inactive=0x7f04000a;
        public static final int kmph=0x7f040000;
        public static final int mph=0x7f040001;
        public static final int orangecolor=0x7f04000b;
        public static final int white=0x7f040010;
        public static final int yellow=0x7f04000e;
    }

    public static final class drawable {
        public static final int cpu=0x7f020000;
        public static final int icon=0x7f020001;
    }

    public static final class id {
        public static final int RelativeLayout01=0x7f060002;
        public static final int RelativeLayout02=0x7f060006;
        public static final int ScrollView01=0x7f06000f;
        public static final int ad=0x7f060001;
        public static final int cpubar=0x7f060008;
        public static final int cpuicon=0x7f060007;
        public static final int cpuinfo=0x7f060009;
        public static final int cpuusage=0x7f06000a;
        public static final int myresults=0x7f060004;
        public static final int pbartest1=0x7f06000c;
        public static final int pbartest2=0x7f06000e;
        public static final int start=0x7f060003;
        public static final int test1=0x7f06000b;
        public static final int test2=0x7f06000d;
        public static final int textarea=0x7f060010;
        public static final int webview=0x7f060000;
        public static final int worldresults=0x7f060005;
    }

    public static final class layout {
        public static final int main=0x7f030000;
    }

    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }

    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004};
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
}
