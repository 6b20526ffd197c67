package com.velviria.lorneto.pass.module.bean;

/** One compass dish of the server's compass list. */
public class CompassBean {
    public String img;
}
