/*
 * Lays out one screen. button1 fills the whole root area, two equal buttons, btn_original and
 * btn_copia, are stacked near the centre using sizes derived from scale, and btn_printer is a
 * small square in the top-right corner. Intermediate positions are computed in sequence, each from
 * the one before.
 */
package net.weltenix.designerscripts;

public class LS_printerreq {

	public static void LS_general(anywheresoftware.b4a.BA ba, 
		android.view.View rootView, 
		anywheresoftware.b4a.keywords.LayoutValues lv, 
		java.util.Map prunedMap, 
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, 
		int width, 
		int height, 
		float scale) throws Exception {

anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.300);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
props.get("button1").vw.setLeft((int)(0));
// 1d*width-0d*width equals width; with left and top at 0 this makes button1 span the full root
// area.
props.get("button1").vw.setWidth((int)(1d*width-0d*width));
props.get("button1").vw.setTop((int)(0));
props.get("button1").vw.setHeight((int)(1d*height-0d*height));
// Script variables are kept as formatted number strings and parsed back when used
String heightbtn = anywheresoftware.b4a.BA.NumberToString(60d*scale);
anywheresoftware.b4a.BA.NumberToString(60d*scale);
String heightbtnCopy = anywheresoftware.b4a.BA.NumberToString(60d*scale);
String widthPart1 = anywheresoftware.b4a.BA.NumberToString(140d*scale);
String widthPart2 = anywheresoftware.b4a.BA.NumberToString(140d*scale);
// Adds up to 281 scale units, which is 281 pixels at scale 1.
String WidthBtn = anywheresoftware.b4a.BA.NumberToString(Double.parseDouble(widthPart1)+Double.parseDouble(widthPart2)+1d*scale);
// Centres the buttons horizontally and then shifts them 4*scale to the left: for width 1000 at
// scale 1 this is 500 - 140.5 - 4 = 355.5, applied as 355.
String LeftBtn = anywheresoftware.b4a.BA.NumberToString(1d*width/2-Double.parseDouble(WidthBtn)/2-4d*scale);
// Half the height, minus three button heights, plus a tenth of the width: for 1000x600 at scale 1
// this is 300 - 180 + 100 = 220.
String TopBtn = anywheresoftware.b4a.BA.NumberToString(1d*height/2-(Double.parseDouble(heightbtn)+Double.parseDouble(heightbtn)+Double.parseDouble(heightbtn))+width*0.1);
String topBtnOrigin = anywheresoftware.b4a.BA.NumberToString(Double.parseDouble(heightbtn)+Double.parseDouble(TopBtn));
// Each following top adds one button height plus one scale unit. btn_original starts at 280 and
// ends at 340, so btn_copia starts at 341.
String topBtnCopia = anywheresoftware.b4a.BA.NumberToString(Double.parseDouble(heightbtn)+Double.parseDouble(topBtnOrigin)+1d*scale);
String topBtnPrinter = anywheresoftware.b4a.BA.NumberToString(Double.parseDouble(heightbtnCopy)+Double.parseDouble(topBtnCopia)+1d*scale);
anywheresoftware.b4a.BA.NumberToString(Double.parseDouble(heightbtnCopy)+Double.parseDouble(topBtnPrinter)+1d*scale);
props.get("btn_original").vw.setHeight((int)(Double.parseDouble(heightbtnCopy)));
props.get("btn_copia").vw.setHeight((int)(Double.parseDouble(heightbtnCopy)));
props.get("btn_original").vw.setWidth((int)(Double.parseDouble(WidthBtn)));
props.get("btn_copia").vw.setWidth((int)(Double.parseDouble(WidthBtn)));
props.get("btn_original").vw.setLeft((int)(Double.parseDouble(LeftBtn)));
props.get("btn_copia").vw.setLeft((int)(Double.parseDouble(LeftBtn)));
props.get("btn_original").vw.setTop((int)(Double.parseDouble(topBtnOrigin)));
props.get("btn_copia").vw.setTop((int)(Double.parseDouble(topBtnCopia)));
props.get("btn_printer").vw.setHeight((int)(50d*scale));
props.get("btn_printer").vw.setWidth((int)(50d*scale));
props.get("btn_printer").vw.setTop((int)(height*0.01));
// Reads the width set two lines above, so that line must run first. The right margin matches the
// top margin of 0.01*height: 1000 - 6 - 50 = 944.
props.get("btn_printer").vw.setLeft((int)(width-height*0.01-props.get("btn_printer").vw.getWidth()));
}
}
