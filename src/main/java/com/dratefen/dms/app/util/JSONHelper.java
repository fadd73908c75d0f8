/*
 * Converts between org.json objects and Java maps and lists, and turns JSON objects into SQL
 * insert strings or Android ContentValues. The map-to-JSON methods expect String values, except
 * mapToJSONObject, which recurses into nested maps and lists of maps. The JSON-to-map methods are
 * shallow, except getHashMapFromJsonObject, which flattens one level of nested objects and object
 * arrays.
 */
package com.dratefen.dms.app.util;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONHelper {
    private static final String TAG = JSONHelper.class.getSimpleName();

    /**
     * Recursive: a List value must hold only maps, each becoming a JSONObject at the same index of
     * a JSONArray, and a Map value becomes a nested JSONObject. Other values are put as they are.
     * A JSONException stops the loop and returns the keys added so far. A list element that is not
     * a map throws ClassCastException, which is not caught.
     */
    public static JSONObject mapToJSONObject(Map<String, Object> params) {
        JSONObject data = new JSONObject();

        Iterator<String> iterator = params.keySet().iterator();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object obj = params.get(key);
                if (obj instanceof List<?>) {
                    List<?> list = (List<?>) obj;
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        array.put(i, mapToJSONObject((Map<String, Object>) list.get(i)));
                    }
                    data.put(key, array);
                }else if (obj instanceof Map){
                    data.put(key, mapToJSONObject((Map<String, Object>) obj));
                }
                else {
                    data.put(key, obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Wraps all entries in one object inside a one-element array, so {a=1, b=2} gives
     * [{"a":"1","b":"2"}]. Values must be Strings, or the cast throws ClassCastException.
     */
    public static final JSONArray toJSONArrayObject(Map<String, Object> map) throws JSONException {
        JSONArray result = new JSONArray();
        JSONObject temp = new JSONObject();
        for (String key : map.keySet()) {
            temp.put(key, (String) map.get(key));
        }

        result.put(temp);

        return result;
    }

    /**
     * Same as toJSONArrayObject, but without the array wrapper.
     */
    public static final JSONObject toJSONObject(Map<String, Object> map) throws JSONException {
        JSONObject result = new JSONObject();

        for (String key : map.keySet()) {

            result.put(key, (String) map.get(key));
        }

        return result;
    }

    public static final JSONObject toJSONObject(String json) throws JSONException {
        // Throws ClassCastException if the text is valid JSON but not an object, for example
        // "[1,2]".
        JSONObject obj = (JSONObject) new JSONTokener(json).nextValue();

        return obj;
    }

    /**
     * Makes one single-key object per map entry, in keySet order: {a=1, b=2} gives
     * [{"a":"1"},{"b":"2"}].
     */
    public static final JSONArray toJSONArray(Map<String, Object> map) throws JSONException {

        JSONArray result = new JSONArray();

        for (String key : map.keySet()) {
            String value = (String) map.get(key);

            JSONObject temp = new JSONObject();
            temp.put(key, value);

            result.put(temp);
        }


        return result;
    }

    /**
     * Each element must be an object, or getJSONObject throws JSONException; nested values are not
     * converted.
     */
    public static final ArrayList<LinkedHashMap<String, Object>> toArrayListMap(JSONArray array) throws JSONException {
        ArrayList<LinkedHashMap<String, Object>> result = new ArrayList<LinkedHashMap<String, Object>>();

        for (int i = 0; i < array.length(); i++) {
            result.add(toMap(array.getJSONObject(i)));
        }

        return result;
    }

    /**
     * Shallow copy: nested objects and arrays stay as JSONObject and JSONArray values.
     */
    public static final LinkedHashMap<String, Object> toMap(JSONObject object) throws JSONException {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

        Iterator<?> keys = object.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, object.get(key));
        }

        return map;
    }

    /**
     * Copies only the named keys, in array order; a missing key throws JSONException.
     */
    public static final LinkedHashMap<String, Object> toMap(JSONObject object, String keys[]) throws JSONException {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

        for (String key : keys) {
            map.put(key, object.get(key));
        }

        return map;
    }

    /**
     * err is the table name. Integer values go in bare, and all other values are quoted with any
     * single quotes doubled: columns [id, name] and {"id":3,"name":"O'Neil"} give insert into
     * t(id,name)values(3,'O''Neil'). A missing column reads as null and becomes 'null'.
     */
    public static final String toQuery(JSONObject object, String err,
                                       String[] colums) throws JSONException {
        String query = "insert into " + err + "(";
        String value = "values(";
        Object o = null;
        for (String colum : colums) {
            query += colum + ",";
            o = object.opt(colum);

            if (o instanceof Integer) {
                value += o + "";
            } else
                value += "'" + String.valueOf(o).replace("'", "''") + "'";
            value += ",";
        }

        // Drops the trailing comma left by the loop.
        query = query.substring(0, query.length() - 1);
        value = value.substring(0, value.length() - 1);

        query += ")";
        value += ")";

        return query + value;
    }

    /**
     * A missing key throws JSONException. Integers stay integers; every other value, including
     * booleans, longs and JSONObject.NULL, is stored as its toString text.
     */
    public static final ContentValues toContentValues(JSONObject object, String[] keys) throws JSONException {
        ContentValues result = new ContentValues();
        Object value = null;

        for (String key : keys) {
            value = object.get(key);

            if (value instanceof Integer)
                result.put(key, (Integer) value);
            else
                result.put(key, value.toString());
        }

        return result;
    }

    public static final ContentValues toContentValues(JSONObject object)
            throws JSONException {
        ContentValues result = new ContentValues();
        Object value = null;
        String key = null;

        for (Iterator iterator = object.keys(); iterator.hasNext();) {
            key = iterator.next().toString();
            value = object.get(key);

            if (value instanceof Integer) {
                result.put(key, (Integer) value);
            } else
                result.put(key, value.toString());
        }

        return result;
    }

    /**
     * Elements that are not objects are skipped, so [{"a":1}, 5, {"b":2}] yields two objects.
     */
    public static  List<JSONObject> jsonArrToListJson(JSONArray j){
        List<JSONObject> ls = new ArrayList<>();
        for(int i=0; i<j.length(); i++){
            try {
                JSONObject o = j.getJSONObject(i);
                ls.add(o);
            } catch (JSONException e) {
                continue;
            }
        }
        return ls;
    }

    /**
     * The argument must be a JSONObject, and any other type throws ClassCastException. Arrays of
     * objects become lists of flat maps, other arrays stay JSONArray, and nested objects lose their
     * array members.
     */
    public static HashMap<String,Object> getHashMapFromJsonObject(Object jsonstring){
        JSONObject jobj;
        HashMap<String,Object> mMap = new HashMap<>();

        try {
            jobj = (JSONObject) jsonstring;
            Iterator<String> it = jobj.keys();
            while(it.hasNext()){
                String key = it.next();
                Object o = jobj.get(key);
                if(o instanceof org.json.JSONArray){
                    try {
                        mMap.put(key, getHashMapArrayListFromJson(jobj, key));
                    } catch (JSONException e) {
                        mMap.put(key, o);
                    }
                }else if(o instanceof JSONObject){
                    mMap.put(key, getHashMapFromJsonWithoutJsonArray(jobj, key));
                }else{
                    mMap.put(key, o);
                }
            }
        } catch (JSONException e) {

        }

        // If a JSONException interrupted the loop, the map holds only the keys read before it.
        return mMap;
    }

    /**
     * Copies the non-array members of one nested object; objects nested inside it stay JSONObject.
     */
    public static HashMap<String,Object> getHashMapFromJsonWithoutJsonArray(JSONObject jsonObject, String keyName) throws JSONException {
        JSONObject jobj = jsonObject.getJSONObject(keyName);
        HashMap<String,Object> mMap = new HashMap<>();
        Iterator<?> it = jobj.keys();
        while(it.hasNext()){
            String key = (String)it.next();
            Object o = jobj.get(key);
            if(!(o instanceof JSONArray)){
                mMap.put(key, o);
            }
        }

        return mMap;
    }

    /**
     * Each array element must be an object, or getJSONObject throws JSONException. Members are
     * copied as they are, so deeper objects and arrays stay JSON types.
     */
    public static ArrayList<HashMap<String,Object>> getHashMapArrayListFromJson(JSONObject jsonObject, String keyName) throws JSONException{

        JSONArray jsonArray = jsonObject.getJSONArray(keyName);

        int size = jsonArray.length();

        ArrayList<HashMap<String,Object>> aList = new ArrayList<>();

        for(int j=0;j<size;j++){
            JSONObject obj = jsonArray.getJSONObject(j);
            Iterator<?> it = obj.keys();
            HashMap<String,Object> mMap = new HashMap<>();

            while(it.hasNext()){
                String key = (String)it.next();
                Object o = obj.get(key);
                mMap.put(key, o);
            }
            aList.add(mMap);
        }
        return aList;
    }
}
