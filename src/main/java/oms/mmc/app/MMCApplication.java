package oms.mmc.app;

import android.app.Application;

/** Application base of the maker's modules; screens reach it through getMMCApplication(). */
public class MMCApplication extends Application {
}
