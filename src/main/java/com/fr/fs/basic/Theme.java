/*
 * Describes a front-end theme by its name and a custom flag, plus script and style paths that are
 * only set and read at runtime. readXML and writeXML handle only the name and custom attributes of
 * an fstheme element, so the paths are never persisted. createJSONObject exposes the same two
 * values as "name" and "isCustom".
 */
package com.fr.fs.basic;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class Theme implements XMLable {
    public static final String XML_TAG = "fstheme";
    private String name;
    private String jsPath;
    private String stylePath;
    private boolean custom;

    public Theme() {

    }

    public Theme(String name) {
        this.name = name;
    }

    public Theme(String name, boolean isCustom){
        this.name = name;
        this.custom = isCustom;
    }

    public String getName() {
        return name;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public JSONObject createJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("isCustom", this.custom);
        jo.put("name", this.name);
        return jo;
    }

    public String getJavaScriptPath() {
        return jsPath;
    }

    public void setJavaScriptPath(String jsPath) {
        this.jsPath = jsPath;
    }
    
    public String getStylePath() {
        return stylePath;
    }

    public void setStylePath(String stylePath) {
        this.stylePath = stylePath;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && reader.getTagName().equals(Theme.XML_TAG)) {
            // A missing name reads as "default" and a missing flag reads as false.
            this.name = reader.getAttrAsString("name", "default");
            this.custom = reader.getAttrAsBoolean("custom", false);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(Theme.XML_TAG);
        writer.attr("name", this.name);
        // The flag is written only when true, which matches readXML's false default, so both
        // values read back unchanged.
        if (this.custom) {
            writer.attr("custom", true);
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
