/*
 * Holds backtick-separated option strings for picker lists (months, day periods, days of the
 * month, save times) and small converters to type codes, zero-padded numbers and non-null strings.
 */
package io.galvafen.huoyun.util.kuaidan;

import io.galvafen.huoyun.util.common.StringUtils;

public class clsModule {

    public static final String TAG = KuaiDanUtil.class.getName();

    public static final String sMonth="本月`下月";
    //上午，下午
    public static final String sMorningOrAfternoon="上午`下午`晚上";
    /**
     * Split on the backtick, this gives 31 entries, from "1日" at index 0 to "31日" at index 30,
     * which getDayShow slices.
     */
    public static final String sDay="1日`2日`3日`4日`5日`6日`7日`8日`9日`10日`11日`12日`13日`14日`15日`16日`17日`18日`19日`20日`21日`22日`23日`24日`25日`26日`27日`28日`29日`30日`31日";
    public static final String sSaveTime="1日`2日`3日`4日`5日`6日`7日`8日"; //保存时间

    //根据两个选项返回类型：0、1、2或3
    public static String turnTye(boolean bCheck1,boolean bCheck2){
        // Both true gives "3", only the first gives "1", only the second gives "2".
        String type;
        if (bCheck1 && bCheck2) {
            type = "3";
        } else if (bCheck1) {
            type = "1";
        } else if (bCheck2) {
            type = "2";
        } else {
            type = "0";
        }
        return type;
    }

    /**
     * Uses the same rule as KuaiDanUtil.addZeroForTime: 9 becomes "09" and 10 stays "10".
     */
    public static String lgAddZero(int time){
        String newTime;
        if (time >= 0 && time < 10) {
            newTime = "0" + time;
        } else {
            newTime = String.valueOf(time);
        }
        return newTime;
    }

    //防止空
    public static  String  toEmpty(String b){
        // Returns "" when StringUtils.isEmpty reports the value empty or throws; otherwise the
        // input comes back unchanged.
        try {
            if (StringUtils.isEmpty(b)) b="";
        } catch (Exception e) {
            b="";
        }
        return b;
    }

    //为显示天数数组做准备的函数：输入数字，取出相应天数的数组
    public static String [] getDayShow(int iDay){
        String [] strDay = sDay.split("`");
        // Copies the first iDay labels, so 3 gives {"1日","2日","3日"} and 0 gives an empty array. A
        // value above 31 throws ArrayIndexOutOfBoundsException, and a negative one throws
        // NegativeArraySizeException.
        String [] ResultStr = new String[iDay];
        for (int i=0 ;i<iDay ;i++ ){
            ResultStr [i] = strDay[i];
        }
        return ResultStr;
    }

}
