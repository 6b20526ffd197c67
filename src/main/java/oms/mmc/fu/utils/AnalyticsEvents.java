/*
 * Static helpers that report user actions to the MobclickAgent analytics SDK through two private
 * sinks. logEventSimple sends only an event id. logEventWithKey sends an id plus a label, and it
 * gets the id from eventName, so a Class key reports its simple name. Numeric entry/item pairs and
 * pay types are turned into fixed event ids or labels by if-chains and a switch before they reach
 * those sinks. The class holds no state, so its methods can be called in any order by any code
 * that has a Context.
 */
package oms.mmc.fu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.order.PaymentParams;

/**
 * 友盟统计
 */
public class AnalyticsEvents {

    /**
     * Passes action as the label. The event id is the same constant that several other label
     * wrappers in this class also use.
     */
    public static void logFuEvent(Context context, String action) {
        logEventWithKey(context, "", action);
    }

    /**
     * Concatenating onto a literal makes a null value throw NullPointerException here, while
     * logFuEventPlain passes its label on unchanged.
     */
    public static void logFuEventConcat(Context context, String value) {
        logEventWithKey(context, "", "".concat(value));
    }

    /**
     * Same shape as logFuEventConcat, but without concat, so the label reaches the sink as given.
     */
    public static void logFuEventPlain(Context context, String label) {
        logEventWithKey(context, "", label);
    }

    /**
     * Maps a two-level menu position to an event id: entry picks the category and item picks the
     * tile within it. Only the listed pairs assign event. Any other pair, such as entry 0 or entry
     * 1 with item 10, leaves it null, and nothing is sent. For example, entry 1 with item 4
     * reports DaDe_JingQian_PianCai_click, and entry 2 with item 5 reports
     * DaDe_PingAn_PingAn_click.
     */
    public static void logDaDeClick(Context context, int entry, int item) {
        String event = null;
        if (entry == 1) {
            if (item == 5) {
                event = "DaDe_JingQian_BaFang_click";
            } else if (item == 0) {
                event = "";
            } else if (item == 4) {
                event = "DaDe_JingQian_PianCai_click";
            } else if (item == 8) {
                event = "";
            } else if (item == 7) {
                event = "DaDe_JingQian_KaiDian_click";
            } else if (item == 1) {
                event = "DaDe_JingQian_BoYi_click";
            } else if (item == 6) {
                event = "";
            } else if (item == 3) {
                event = "DaDe_JingQian_QianGui_click";
            } else if (item == 2) {
                event = "DaDe_JingQian_WuFang_click";
            } else if (item == 9) {
                event = "";
            }
        } else if (entry == 4) {
            if (item == 1) {
                event = "";
            } else if (item == 0) {
                event = "";
            } else if (item == 2) {
                event = "";
            } else if (item == 3) {
                event = "";
            } else if (item == 4) {
                event = "";
            } else if (item == 5) {
                event = "";
            }
        } else if (entry == 2) {
            if (item == 0) {
                event = "";
            } else if (item == 1) {
                event = "DaDe_PingAn_ChangShou_click";
            } else if (item == 2) {
                event = "";
            } else if (item == 3) {
                event = "";
            } else if (item == 4) {
                event = "";
            } else if (item == 5) {
                event = "DaDe_PingAn_PingAn_click";
            } else if (item == 6) {
                event = "";
            }
        } else if (entry == 3) {
            if (item == 0) {
                event = "";
            } else if (item == 1) {
                event = "";
            } else if (item == 2) {
                event = "";
            }
        } else if (entry == 5) {
            if (item == 0) {
                event = "";
            } else if (item == 1) {
                event = "";
            } else if (item == 2) {
                event = "";
            } else if (item == 3) {
                event = "";
            } else if (item == 4) {
                event = "";
            } else if (item == 5) {
                event = "";
            } else if (item == 6) {
                event = "";
            } else if (item == 7) {
                event = "";
            }
        } else if (entry == 6) {
            if (item == 0) {
                event = "";
            } else if (item == 1) {
                event = "";
            }
        } else if (entry == 7) {
            if (item == 3) {
                event = "";
            } else if (item == 4) {
                event = "";
            } else if (item == 5) {
                event = "";
            } else if (item == 6) {
                event = "";
            } else if (item == 7) {
                event = "";
            } else if (item == 8) {
                event = "";
            }
        } else if (entry == 8) {
            if (item == 0) {
                event = "";
            } else if (item == 1) {
                event = "";
            }
        } else if (entry == 9) {
            if (item == 0) {
                event = "";
            } else if (item == 1) {
                event = "";
            } else if (item == 2) {
                event = "";
            } else if (item == 3) {
                event = "";
            } else if (item == 4) {
                event = "";
            } else if (item == 5) {
                event = "";
            } else if (item == 6) {
                event = "";
            } else if (item == 7) {
                event = "";
            } else if (item == 8) {
                event = "";
            } else if (item == 9) {
                event = "";
            } else if (item == 10) {
                event = "";
            } else if (item == 11) {
                event = "";
            }
        }
        // This null check turns an unmapped pair into a silent no-op instead of an SDK call with a
        // null id.
        if (event != null) {
            logEventSimple(context, event);
        }
    }

    /**
     * Reads fu.fuName directly, so fu must not be null. The name becomes the label.
     */
    public static void logFuName(Context context, LingFu fu) {
        logEventWithKey(context, "", fu.fuName);
    }

    public static void logEmptyClick(Context context) {
        logEventSimple(context, "");
    }

    public static void logNoopClick(Context context) {
        logEventSimple(context, "");
    }

    public static void logStringEvent(Context context, String action) {
        logEventWithKey(context, "", action);
    }

    /**
     * Unlike the other label wrappers, this one uses the named id DaDe_QingFu_click, with the
     * amulet name as the label. A null name throws from concat.
     */
    public static void logQingFuClick(Context context, String amuletName) {
        logEventWithKey(context, "DaDe_QingFu_click", "".concat(amuletName));
    }

    public static void logPlainEvent(Context context, String value) {
        logEventWithKey(context, "", value);
    }

    /**
     * The argument is used as the key, so eventName turns it into the event id while the label
     * stays fixed.
     */
    public static void logSwappedEvent(Context context, String unused) {
        logEventWithKey(context, unused, "");
    }

    /**
     * Fixed id sent without a label through logEventSimple.
     */
    public static void logShuoMingClick(Context context) {
        logEventSimple(context, "DaDe_ShuoMing_click");
    }

    public static void logEmptyClick2(Context context) {
        logEventSimple(context, "");
    }

    /**
     * Top-level counterpart of logDaDeClick. Entry 0 gives DaDe_JingQian_click, 1 gives
     * DaDe_PingAn_click and 5 gives DaDe_SongZi_click. Entries outside 0 to 8 leave event null, so
     * nothing is logged.
     */
    public static void logDaDeCategoryClick(Context context, int entry) {
        String event = null;
        if (entry == 0) {
            event = "DaDe_JingQian_click";
        } else if (entry == 1) {
            event = "DaDe_PingAn_click";
        } else if (entry == 2) {
            event = "";
        } else if (entry == 3) {
            event = "";
        } else if (entry == 4) {
            event = "";
        } else if (entry == 5) {
            event = "DaDe_SongZi_click";
        } else if (entry == 6) {
            event = "";
        } else if (entry == 7) {
            event = "";
        } else if (entry == 8) {
            event = "";
        }
        if (event != null) {
            logEventSimple(context, event);
        }
    }

    public static void logEmptyClick3(Context context) {
        logEventSimple(context, "");
    }

    public static void logWeiShengClick(Context context) {
        logEventSimple(context, "DaDe_WeiShengKaiGuang_click");
    }

    public static void logEmptyClick4(Context context) {
        logEventSimple(context, "");
    }

    public static void logEmptyClick5Placeholder(Context context) {
        logEventWithKey(context, "", "");
    }

    /**
     * The caller's key becomes the event id and payTypeLabel supplies the label. A null payType
     * throws NullPointerException in the switch.
     */
    public static void logPayTypeEvent(Context context, String key, PaymentParams.PayType payType) {
        logEventWithKey(context, key, payTypeLabel(payType));
    }

    public static void logEmptyClick5(Context context) {
        logEventSimple(context, "");
    }

    public static void logEmptyEvent5(Context context) {
        logEventWithKey(context, "", "");
    }

    public static void logFriendClick(Context context) {
        logEventSimple(context, "DaDe_BangJiaRenPengYou_click");
    }

    public static void logEmptyClick6(Context context) {
        logEventSimple(context, "");
    }

    public static void logEmptyClick7(Context context) {
        logEventSimple(context, "");
    }

    public static void logEmptyClick8(Context context) {
        logEventSimple(context, "");
    }

    public static void logEmptyClick9(Context context) {
        logEventSimple(context, "");
    }

    public static void logEmptyClick10(Context context) {
        logEventSimple(context, "");
    }

    public static void logEmptyEvent3(Context context) {
        logEventWithKey(context, "", "");
    }

    public static void logEmptyEvent4(Context context) {
        logEventWithKey(context, "", "");
    }

    public static void logConcatEvent(Context context, String value) {
        logEventWithKey(context, "", "".concat(value));
    }

    // ==================== 通知点击 ====================

    /**
     * 上午9-11点本地提醒点击次数
     */
    public static void logMorningReminder(Context context) {
        // Goes through logEventWithKey, so the first escaped string is the event id and the second
        // is the label.
        logEventWithKey(context, "\u672c\u5730\u63d0\u9192_\u4e0a\u5348",
                "\u4e0a\u53489-11\u70b9\u672c\u5730\u63d0\u9192\u70b9\u51fb\u6b21\u6570");
    }

    /**
     * 晚上8-11点本地提醒点击次数
     */
    public static void logEveningReminder(Context context) {
        logEventWithKey(context, "\u672c\u5730\u63d0\u9192_\u4e0b\u5348",
                "\u665a\u4e0a8-11\u70b9\u672c\u5730\u63d0\u9192\u70b9\u51fb\u6b21\u6570");
    }

    public static void logEmptyEvent2(Context context) {
        logEventWithKey(context, "", "");
    }

    public static void logNoopClick2(Context context) {
        logEventSimple(context, "");
    }

    /**
     * 第N次弹出调查弹框时用户点击关闭按键
     */
    public static void logCloseButtonClick(Context context, int count) {
        // countLabel(count) fills the %s in the label pattern. The same value is also passed when
        // the key is built.
        logEventWithKey(context, String.format("", countLabel(count)),
                String.format("\u7b2c%s\u6b21\u5f39\u51fa\u8c03\u67e5\u5f39\u6846\u65f6\u7528\u6237\u70b9\u51fb\u5173\u95ed\u6309\u952e",
                        countLabel(count)));
    }

    /**
     * 第N次弹出调查弹框时用户点击误操作按键
     */
    public static void logErrorButtonClick(Context context, int count) {
        logEventWithKey(context, String.format("", countLabel(count)),
                String.format("\u7b2c%s\u6b21\u5f39\u51fa\u8c03\u67e5\u5f39\u6846\u65f6\u7528\u6237\u70b9\u51fb\u8bef\u64cd\u4f5c\u6309\u952e",
                        countLabel(count)));
    }

    /**
     * 第N次弹出调查弹框时用户点击其他按键
     */
    public static void logOtherButtonClick(Context context, int count) {
        logEventWithKey(context, String.format("", countLabel(count)),
                String.format("\u7b2c%s\u6b21\u5f39\u51fa\u8c03\u67e5\u5f39\u6846\u65f6\u7528\u6237\u70b9\u51fb\u5176\u4ed6\u6309\u952e",
                        countLabel(count)));
    }

    /**
     * 第N次弹出调查弹框时用户点击价格原因按键
     */
    public static void logPriceReasonClick(Context context, int count) {
        logEventWithKey(context, String.format("", countLabel(count)),
                String.format("\u7b2c%s\u6b21\u5f39\u51fa\u8c03\u67e5\u5f39\u6846\u65f6\u7528\u6237\u70b9\u51fb\u4ef7\u683c\u539f\u56e0\u6309\u952e",
                        countLabel(count)));
    }

    /**
     * 第N次弹出调查弹框时用户点击没有手机支付软件按键
     */
    public static void logNoPhonePayClick(Context context, int count) {
        // Unlike the other survey methods, the key pattern here also holds a %s, so the key varies
        // with count just as the label does.
        logEventWithKey(context, String.format("%s\u6ca1\u6709\u624b\u673a\u652f\u4ed8\u8f6f\u4ef6", countLabel(count)),
                String.format("\u7b2c%s\u6b21\u5f39\u51fa\u8c03\u67e5\u5f39\u6846\u65f6\u7528\u6237\u70b9\u51fb\u6ca1\u6709\u624b\u673a\u652f\u4ed8\u8f6f\u4ef6\u6309\u952e",
                        countLabel(count)));
    }

    // ==================== 底层统计方法 ====================

    private static String payTypeLabel(PaymentParams.PayType payType) {
        // Pay types other than QING, KAIGUANG and JIACHI fall to default, so enum constants added
        // later still get a label instead of throwing.
        switch (payType) {
            case QING:
                return "";
            case KAIGUANG:
                return "";
            case JIACHI:
                return "";
            default:
                return "";
        }
    }

    /**
     * Only a count of exactly 1 takes the first branch. Every other value, including 0 and
     * negatives, gets the second label.
     */
    private static String countLabel(int count) {
        if (count == 1) {
            return "";
        }
        return "";
    }

    // 事件名：Class 取简单类名，其余取字符串形式
    private static String eventName(Object key) {
        // String.valueOf turns a null key into the text null rather than throwing. A Class key
        // reports its simple name instead; for example, LingFu.class gives LingFu.
        String name = String.valueOf(key);
        return key instanceof Class ? ((Class<?>) key).getSimpleName() : name;
    }

    // ==================== 灵符操作界面 ====================

    public static void onDoushuLinkClick(Context context) {
        // Fixed event ids for the amulet operation screen, each sent without a label.
        logEventSimple(context, "DaDe_DoushuLinkClick");
    }

    public static void onEndGuideClick(Context context) {
        logEventSimple(context, "DaDe_EndGuideClick");
    }

    public static void onEnterWithTag1(Context context) {
        logEventSimple(context, "DaDe_EnterWithTag1");
    }

    public static void onEnterWithTag2(Context context) {
        logEventSimple(context, "DaDe_EnterWithTag2");
    }

    public static void onGongXiaoClick(Context context) {
        logEventSimple(context, "DaDe_GongXiaoClick");
    }

    public static void onHehunLinkClick(Context context) {
        logEventSimple(context, "DaDe_HehunLinkClick");
    }

    public static void onHuafuClick(Context context) {
        logEventSimple(context, "DaDe_HuafuClick");
    }

    public static void onHuafuOpen(Context context) {
        logEventSimple(context, "DaDe_HuafuOpen");
    }

    public static void onJiaqiangGuideClick(Context context) {
        logEventSimple(context, "DaDe_JiaqiangGuideClick");
    }

    public static void onJingpiLinkClick(Context context) {
        logEventSimple(context, "DaDe_JingpiLinkClick");
    }

    public static void onKaiguangGuideClick(Context context) {
        logEventSimple(context, "DaDe_KaiguangGuideClick");
    }

    public static void onMenuClick(Context context) {
        logEventSimple(context, "DaDe_MenuClick");
    }

    public static void onQingFuAgainClick(Context context) {
        logEventSimple(context, "DaDe_QingFuAgainClick");
    }

    public static void onRecommendClick(Context context) {
        logEventSimple(context, "DaDe_RecommendClick");
    }

    public static void onTuijianLinkClick(Context context) {
        logEventSimple(context, "DaDe_TuijianLinkClick");
    }

    public static void onWhyJiachiGuideClick(Context context) {
        logEventSimple(context, "DaDe_WhyJiachiGuideClick");
    }

    /**
     * These six methods send a fixed id with the amulet name as the label. Unlike logQingFuClick,
     * the name goes to the SDK as is rather than through concat.
     */
    public static void onAutoOpenEmpty(Context context, String fuName) {
        logEventWithKey(context, "DaDe_AutoOpenEmpty", fuName);
    }

    public static void onAutoOpenFu(Context context, String fuName) {
        logEventWithKey(context, "DaDe_AutoOpenFu", fuName);
    }

    public static void onAutoOpenFuName(Context context, String fuName) {
        logEventWithKey(context, "DaDe_AutoOpenFuName", fuName);
    }

    public static void onJiachiClick(Context context, String fuName) {
        logEventWithKey(context, "DaDe_JiachiClick", fuName);
    }

    public static void onKaiguangClick(Context context, String fuName) {
        logEventWithKey(context, "DaDe_KaiguangClick", fuName);
    }

    public static void onQingFuClick(Context context, String fuName) {
        logEventWithKey(context, "DaDe_QingFuClick", fuName);
    }

    private static void logEventWithKey(Context context, Object key, String label) {
        // eventName resolves the id, so a Class or any other object can serve as the key. The
        // label goes to MobclickAgent.onEvent unchanged.
        MobclickAgent.onEvent(context, eventName(key), label);
        new StringBuilder().append("[events] ").append(eventName(key)).append(" : ").append(label);
    }

    /**
     * Sends only an id, with no label, using the Context the caller passed in.
     */
    private static void logEventSimple(Context context, String key) {
        MobclickAgent.onEvent(context, key);
    }
}
