package com.kg.utils.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The device and app fields sent with every batch of events.
 */
public class StatisticsInfo {
    public String host;
    public String dpi;
    public String model;
    public String appv;
    public String tzone;
    public String osv;
    public String terminalId;
    public String lang;
    public String reg;
    public String sdkv;
    public String ver;
    public String utype;
    /**
     * Starts empty rather than null so events can be appended at once; posted as the infos array.
     */
    public List<EventInfo> infos = new ArrayList<>();
}
