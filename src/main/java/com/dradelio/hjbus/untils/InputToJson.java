/*
 * Builds JSON request bodies as text: each static method puts its arguments into a JSONObject
 * under fixed keys, fixes the page size at ten, and returns the object's string form.
 */
package com.dradelio.hjbus.untils;

import java.util.List;

import net.sf.json.JSONObject;

public class InputToJson {
    /**
     * 定义JOSN 对象数据
     */
    public static String Search(int pageNo, String keyWord, String sortType, String sortFlag,
                                String datatype, List<String> address, List<String> potWash,
                                List<String> potCrusher, List<String> pvc, List<String> potPar, int ifDeal) {
        JSONObject param = new JSONObject();
        try {
            // Page numbers are sent as strings, so page 3 becomes "3" and the page size "10".
            param.put("pageNo", pageNo + "");
            param.put("pageSize", 10 + "");
            param.put("keyWord", keyWord);
            param.put("sortType",sortType);
            param.put("sortFlag", sortFlag);
            param.put("datatype", datatype);
            // The five lists are stored as JSON arrays under keys that differ from the parameter
            // names, such as potWash under wastePlastics.
            param.element("address", address);
            param.element("wastePlastics", potWash);
            param.element("regeneratedParticle", potCrusher);
            param.element("brokenPlastic", pvc);
            param.element("modifiedParticle", potPar);
            // Unlike pageNo, ifDeal stays a JSON number.
            param.element("ifDeal",ifDeal);
        } catch (Exception e) {
            // A failure is only printed; the keys added before it are still returned.
            e.printStackTrace();
        }
        return param + "";
    }

    //卖家评价查询
    public static String QryEvaluateList(String level,String type,String memberCode,int page) {
        JSONObject param = new JSONObject();
        try {
            param.put("level", level);
            param.put("type", type);
            param.put("memberCode", memberCode);
            param.put("page", page+"");
            param.put("pageSize", 10+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param + "";
    }


}
