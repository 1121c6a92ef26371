/*
 * Keeps one fixed list, filled once in the static block; search filters it by text, while nearest
 * and around order it by DistanceUtil distance from a point, and nothing adds or removes places
 * later.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Data of the Baidu stand-ins (not an SDK class): stands in for what Baidu's geocoding, suggestion
 * and POI servers know (not served). A few dozen places in 北京市 and 上海市 (BD09LL), searched by
 * keyword and by distance.
 */
public final class PlaceTable {

    /** 一个地点：名称、地址、省、市、区县、区县行政编码、百度城市编码、坐标 */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final int adCode;
        public final int cityCode;
        public final LatLng location;

        Place(String name, String address, String city, int cityCode, String district, int adCode, LatLng location) {
            this.name = name;
            this.address = address;
            this.province = city;
            this.city = city;
            this.district = district;
            this.adCode = adCode;
            this.cityCode = cityCode;
            this.location = location;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.province = province;
            info.city = city;
            info.area = district;
            info.location = location;
            return info;
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        bj("天安门", "东长安街", "东城区", 110101, 39.915119, 116.403963);
        bj("王府井百货大楼", "王府井大街255号", "东城区", 110101, 39.920430, 116.418340);
        bj("北京站", "毛家湾胡同甲13号", "东城区", 110101, 39.910560, 116.433110);
        bj("南锣鼓巷", "南锣鼓巷", "东城区", 110101, 39.943570, 116.409740);
        bj("雍和宫", "雍和宫大街12号", "东城区", 110101, 39.953160, 116.423460);
        bj("西单大悦城", "西单北大街131号", "西城区", 110102, 39.916750, 116.380260);
        bj("北海公园", "文津街1号", "西城区", 110102, 39.931360, 116.395870);
        bj("金融街购物中心", "金融大街180号", "西城区", 110102, 39.921360, 116.368220);
        bj("北京北站", "北滨河路1号", "西城区", 110102, 39.951230, 116.360560);
        bj("国贸大厦", "建国门外大街1号", "朝阳区", 110105, 39.915260, 116.466780);
        bj("三里屯太古里", "三里屯路19号", "朝阳区", 110105, 39.940450, 116.461050);
        bj("朝阳公园", "朝阳公园南路1号", "朝阳区", 110105, 39.946840, 116.485600);
        bj("望京SOHO", "阜通东大街1号", "朝阳区", 110105, 40.002560, 116.487020);
        bj("工人体育场", "工人体育场北路", "朝阳区", 110105, 39.936930, 116.453940);
        bj("中关村广场", "中关村大街15号", "海淀区", 110108, 39.989600, 116.322700);
        bj("北京大学", "颐和园路5号", "海淀区", 110108, 39.998860, 116.316020);
        bj("清华大学", "双清路30号", "海淀区", 110108, 40.009470, 116.332520);
        bj("五道口购物中心", "成府路28号", "海淀区", 110108, 39.998700, 116.344820);
        bj("颐和园", "新建宫门路19号", "海淀区", 110108, 40.006010, 116.282770);
        bj("北京南站", "永外大街车站路12号", "丰台区", 110106, 39.871670, 116.385020);
        bj("北京西站", "莲花池东路118号", "丰台区", 110106, 39.902220, 116.328460);
        sh("外滩", "中山东一路", "黄浦区", 310101, 31.246300, 121.496700);
        sh("人民广场", "人民大道", "黄浦区", 310101, 31.237250, 121.481450);
        sh("南京路步行街", "南京东路", "黄浦区", 310101, 31.241680, 121.490540);
        sh("豫园", "安仁街218号", "黄浦区", 310101, 31.233480, 121.499450);
        sh("新天地", "马当路245号", "黄浦区", 310101, 31.225600, 121.481700);
        sh("东方明珠", "世纪大道1号", "浦东新区", 310115, 31.245410, 121.506380);
        sh("上海中心大厦", "银城中路501号", "浦东新区", 310115, 31.239890, 121.512230);
        sh("正大广场", "陆家嘴西路168号", "浦东新区", 310115, 31.243830, 121.504630);
        sh("世纪公园", "锦绣路1001号", "浦东新区", 310115, 31.221620, 121.557060);
        sh("浦东国际机场", "启航路900号", "浦东新区", 310115, 31.150760, 121.815050);
        sh("港汇恒隆广场", "虹桥路1号", "徐汇区", 310104, 31.200980, 121.443940);
        sh("上海体育场", "天钥桥路666号", "徐汇区", 310104, 31.188040, 121.443660);
        sh("静安寺", "南京西路1686号", "静安区", 310106, 31.229090, 121.452760);
        sh("上海火车站", "秣陵路303号", "静安区", 310106, 31.255370, 121.462240);
        sh("中山公园", "长宁路780号", "长宁区", 310105, 31.225660, 121.423590);
        sh("虹桥国际机场", "虹桥路2550号", "长宁区", 310105, 31.203310, 121.345490);
        sh("上海虹桥站", "申贵路1500号", "闵行区", 310112, 31.200670, 121.326650);
    }

    private static void bj(String name, String address, String district, int adCode, double lat, double lng) {
        PLACES.add(new Place(name, address, "北京市", 131, district, adCode, new LatLng(lat, lng)));
    }

    private static void sh(String name, String address, String district, int adCode, double lat, double lng) {
        PLACES.add(new Place(name, address, "上海市", 289, district, adCode, new LatLng(lat, lng)));
    }

    /** 城市内（city 为空则不限）名称、地址或"市+区"含关键字的地点 */
    public static List<Place> search(String city, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            // Stripping 市 lets both "上海" and "上海市" match 上海市 by prefix, while a null city lets
            // every place through.
            boolean inCity = city == null || p.city.startsWith(city.replace("市", ""));
            if (inCity && (p.name.contains(keyword) || p.address.contains(keyword)
                    || (p.city + p.district).contains(keyword))) {
                found.add(p);
            }
        }
        return found;
    }

    public static Place nearest(LatLng point) {
        // Sorts every place by distance and takes the first, so a place always comes back however
        // far away it is, and callers must judge coverage themselves.
        return byDistance(point).get(0);
    }

    /** radius 米以内的地点，由近及远 */
    public static List<Place> around(LatLng point, int radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : byDistance(point)) {
            if (DistanceUtil.getDistance(point, p.location) <= radius) {
                found.add(p);
            }
        }
        return found;
    }

    private static List<Place> byDistance(LatLng point) {
        List<Place> sorted = new ArrayList<>(PLACES);
        sorted.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(point, p.location)));
        return sorted;
    }
}
