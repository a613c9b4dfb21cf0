/*
 * Stand-in for the app's backend server (not reachable here): the small fixed data set the
 * replacement server works from - open cities, car levels with their tariffs, drivers, service
 * tags, charter packages, recharge offers, ads, activity messages, dispute types, flights, airport
 * terminals, and a dozen Beijing POIs for the AMap web-service replacement. Kept as Java constants
 * so it loads the same way from target/classes or any other class path.
 */
package ridehail.backend;

final class Data {

    private Data() {
    }

    /** Time zone the service runs in; every date string it writes uses it. */
    static final String ZONE = "Asia/Shanghai";

    /** Bucket that the OSS token names; uploads go to PUT {server}/{bucket}/{key}. */
    static final String OSS_BUCKET = "ridehail-passenger";

    /** Registration gift credited to a new account (bonus money, not principal). */
    static final double NEW_USER_BONUS = 100.0;

    /** Order and login rules. */
    static final long SMS_TTL_MS = 5 * 60 * 1000L;
    static final long TOKEN_TTL_MS = 7 * 24 * 3600 * 1000L;
    static final long OSS_TOKEN_TTL_MS = 3600 * 1000L;
    static final long DEFAULT_DISPATCH_STEP_MS = 10_000L;
    static final long RESERVE_DISPATCH_LEAD_MS = 30 * 60 * 1000L;
    /** The app's wait for a driver (CancelOrderPresenter: 120 s, from the waiting screen's start). */
    static final long DRIVER_WAIT_MS = 120_000L;
    /** Past the app's wait: its timer starts after the order is placed and polls to its last second. */
    static final long DRIVER_WAIT_SLACK_MS = 10_000L;
    static final double CANCEL_FEE = 5.0;
    static final double AVERAGE_SPEED_KMH = 30.0;
    static final double LONG_TRIP_KM = 15.0;
    static final int MAX_CONTACTS = 5;

    /** Same rule the app checks before sending a code (CommonUtils). */
    static final String PHONE_PATTERN =
            "^((13[0-9])|(14[56789])|(15[0-9])|(16[124567])|(17[0-8])|(18[0-9])|(19[0-9])|(92[0-9])|(98[0-9]))\\d{8}$";

    /** cityName, cityCode, latitude, longitude, services (comma-joined serviceTypeIds). */
    static final String[][] CITIES = {
            {"北京市", "010", "39.904202", "116.407394", "1,2,3,4,5,6"},
            {"上海市", "021", "31.230378", "121.473658", "1,2,3,4,5,6"},
            {"广州市", "020", "23.129110", "113.264385", "1,2,3,4"},
            {"深圳市", "0755", "22.543096", "114.057865", "1,2,3,4"},
            {"成都市", "028", "30.572815", "104.066801", "1,2"},
    };

    /** carLevelId, brand, model, seats, description, base, perKm, perMinute, minimum fare, charter per hour. */
    static final String[][] CAR_LEVELS = {
            {"1", "大众", "朗逸", "4", "经济型", "10", "2.0", "0.4", "12", "60"},
            {"2", "丰田", "凯美瑞", "4", "舒适型", "14", "2.8", "0.5", "18", "90"},
            {"3", "别克", "GL8", "6", "商务型", "20", "3.6", "0.7", "28", "120"},
    };

    /** driverName, driverPhone, grade, plateNumber, carColor, carName, carType, carLevelId. */
    static final String[][] DRIVERS = {
            {"李师傅", "13900000001", "4.9", "京A12345", "白色", "朗逸", "大众朗逸", "1"},
            {"王师傅", "13900000002", "4.8", "京B23456", "黑色", "朗逸", "大众朗逸", "1"},
            {"张师傅", "13900000003", "5.0", "京C34567", "黑色", "凯美瑞", "丰田凯美瑞", "2"},
            {"赵师傅", "13900000004", "4.7", "京D45678", "银色", "GL8", "别克GL8", "3"},
    };

    /** tagId, tagName, tagDesc, serviceTypeIds it applies to, surcharge. */
    static final String[][] USER_TAGS = {
            {"1", "安静出行", "司机不主动交谈", "1,2,3,4,5,6", "0"},
            {"2", "携带宠物", "安排宠物友好车辆", "1,2,3,4,5,6", "10"},
            {"3", "大件行李", "需要后备箱空间", "1,2,3,4", "5"},
            {"4", "儿童座椅", "车内配备儿童安全座椅", "1,2,3,4,5,6", "10"},
    };

    /** Charter packages: serviceType, label, hours. */
    static final String[][] CHARTER = {
            {"5", "包车4小时", "4"},
            {"6", "包车8小时", "8"},
    };

    /** Recharge offers: paymentId, amount, desc, reward (one per preset button of the top-up screen: 50, 100, 200, 300, 500). */
    static final String[][] RECHARGE = {
            {"1", "50", "充50送5", "5"},
            {"2", "100", "充100送15", "15"},
            {"3", "200", "充200送40", "40"},
            {"4", "300", "充300送60", "60"},
            {"5", "500", "充500送120", "120"},
    };

    /** Ads: positionId, cityCode ("" = every city), name, image file under /static, link. */
    static final String[][] ADS = {
            {"201", "", "新用户专享 首单立减", "ad-201-1.png", "https://h5.ridehail.example/pages/newcomer"},
            {"201", "010", "北京机场接送 8折起", "ad-201-2.png", "https://h5.ridehail.example/pages/airport"},
            {"203", "", "充值100送15", "ad-203-1.png", "https://h5.ridehail.example/pages/recharge"},
            {"204", "", "安全出行 紧急联系人", "ad-204-1.png", "https://h5.ridehail.example/pages/safety"},
    };

    /** Activity messages every passenger sees: id, content, image, link, send time. */
    static final String[][] ACTIVITY_MESSAGES = {
            {"1", "春季出行季：充值100送15元", "ad-203-1.png", "https://h5.ridehail.example/pages/recharge", "2024-03-01 10:00"},
            {"2", "机场接送服务全面上线", "ad-201-2.png", "https://h5.ridehail.example/pages/airport", "2024-04-15 09:30"},
    };

    /** Fare dispute types: id, text. */
    static final String[][] DOUBT_TYPES = {
            {"1", "司机绕路"},
            {"2", "多收费用"},
            {"3", "未乘车产生费用"},
            {"4", "其他问题"},
    };

    /**
     * Flights by leg: flightNo, airline, airlineCode, planeType, dept city, dept code, dept
     * airport, dept terminal, dest city, dest code, dest airport, dest terminal, std, sta (HH:mm,
     * local, same day). A number with two legs gives two results.
     */
    static final String[][] FLIGHTS = {
            {"CA1501", "国航", "CA", "33A", "北京", "010", "北京首都国际机场", "T3", "上海", "021", "上海虹桥国际机场", "T2", "08:30", "10:40"},
            {"MU5100", "东航", "MU", "333", "上海", "021", "上海虹桥国际机场", "T2", "北京", "010", "北京首都国际机场", "T2", "07:00", "09:15"},
            {"CZ3099", "南航", "CZ", "321", "广州", "020", "广州白云国际机场", "T2", "北京", "010", "北京大兴国际机场", "", "09:00", "12:10"},
            {"HU7182", "海航", "HU", "738", "海口", "0898", "海口美兰国际机场", "T2", "武汉", "027", "武汉天河国际机场", "T3", "06:50", "08:40"},
            {"HU7182", "海航", "HU", "738", "武汉", "027", "武汉天河国际机场", "T3", "北京", "010", "北京首都国际机场", "T1", "09:40", "11:55"},
    };

    /** Airport terminals: citycode, terminalName, longitude, latitude. */
    static final String[][] TERMINALS = {
            {"010", "北京首都国际机场T1航站楼", "116.591640", "40.081041"},
            {"010", "北京首都国际机场T2航站楼", "116.593230", "40.076912"},
            {"010", "北京首都国际机场T3航站楼", "116.614680", "40.052780"},
            {"010", "北京大兴国际机场", "116.410829", "39.509066"},
            {"021", "上海虹桥国际机场T2航站楼", "121.327300", "31.194600"},
            {"021", "上海浦东国际机场T1航站楼", "121.808500", "31.148300"},
    };

    /**
     * POIs for the AMap replacement (GCJ-02): id, name, type, typecode, address, lng, lat,
     * province, city, district, adcode, citycode, township, tel.
     */
    static final String[][] POIS = {
            {"B000A60DA1", "天安门", "风景名胜;风景名胜相关;旅游景点", "110000", "东长安街", "116.397477", "39.908692", "北京市", "北京市", "东城区", "110101", "010", "东华门街道", ""},
            {"B000A83M61", "北京站", "交通设施服务;火车站;火车站", "150200", "毛家湾胡同甲13号", "116.427287", "39.902976", "北京市", "北京市", "东城区", "110101", "010", "建国门街道", "010-51019999"},
            {"B000A83C36", "北京西站", "交通设施服务;火车站;火车站", "150200", "莲花池东路118号", "116.321337", "39.894895", "北京市", "北京市", "丰台区", "110106", "010", "太平桥街道", "010-51826253"},
            {"B000A28DAE", "北京首都国际机场", "交通设施服务;机场相关;飞机场", "150104", "机场路", "116.603039", "40.080525", "北京市", "北京市", "顺义区", "110113", "010", "首都机场街道", "010-96158"},
            {"B0FFFAB6J2", "北京大兴国际机场", "交通设施服务;机场相关;飞机场", "150104", "榆垡镇大兴机场", "116.410829", "39.509066", "北京市", "北京市", "大兴区", "110115", "010", "榆垡镇", "010-96158"},
            {"B000A7BD6C", "清华大学", "科教文化服务;学校;高等院校", "141201", "双清路30号", "116.326836", "40.003660", "北京市", "北京市", "海淀区", "110108", "010", "清华园街道", "010-62793001"},
            {"B000A816R6", "北京大学", "科教文化服务;学校;高等院校", "141201", "颐和园路5号", "116.310316", "39.992940", "北京市", "北京市", "海淀区", "110108", "010", "燕园街道", "010-62752114"},
            {"B000A7O1HN", "国家体育场(鸟巢)", "体育休闲服务;运动场馆;综合体育馆", "080101", "国家体育场南路1号", "116.396492", "39.993049", "北京市", "北京市", "朝阳区", "110105", "010", "奥运村街道", "010-84373008"},
            {"B000A7HX6Q", "三里屯太古里", "购物服务;商场;购物中心", "060101", "三里屯路19号", "116.454983", "39.935984", "北京市", "北京市", "朝阳区", "110105", "010", "三里屯街道", "010-64176110"},
            {"B000A7BM4H", "国贸商城", "购物服务;商场;购物中心", "060101", "建国门外大街1号", "116.460987", "39.909466", "北京市", "北京市", "朝阳区", "110105", "010", "建外街道", "010-65051166"},
            {"B000A8WSBH", "王府井百货大楼", "购物服务;商场;购物中心", "060101", "王府井大街255号", "116.411272", "39.914097", "北京市", "北京市", "东城区", "110101", "010", "东华门街道", "010-65126677"},
            {"B000A7Q0N7", "颐和园", "风景名胜;公园广场;公园", "110101", "新建宫门路19号", "116.275147", "39.999415", "北京市", "北京市", "海淀区", "110108", "010", "青龙桥街道", "010-62881144"},
    };

    /** A 1x1 PNG served for the ad, car and share images under /static. */
    static final String PNG_BASE64 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";
}
