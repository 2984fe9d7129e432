/*
 * Sizes and positions the views of a login layout at runtime, using fractions of the screen width
 * and height plus small gaps of one scale unit. After scaling every view in props, it sets
 * explicit bounds. Later tops add up the top and height of a view set earlier, so the statements
 * must keep their order. The chain runs from txt_user through txt_pass and chk_rem down to
 * btn_acceso, from btn_config to pn_config, and down the field column inside pn_config.
 */
package net.weltenix.designerscripts;

public class LS_login2 {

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
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
// For 1280x720 at scale 1.5 the panel sits at top 36 and left 64, and is 512 wide and 216 tall.
props.get("pn_top_login").vw.setTop((int)(height*0.05));
props.get("pn_top_login").vw.setLeft((int)(width*0.05));
props.get("pn_top_login").vw.setWidth((int)(width*0.4));
props.get("pn_top_login").vw.setHeight((int)(height*0.3));
// (int)(1.5) truncates to 1, so at fractional scales the gap is rounded down.
props.get("txt_user").vw.setTop((int)(scale*1d));
props.get("txt_user").vw.setLeft((int)(width*0.1));
props.get("txt_user").vw.setWidth((int)(width*0.25));
props.get("txt_user").vw.setHeight((int)(height*0.15));
props.get("label1").vw.setTop((int)(scale*1d));
props.get("label1").vw.setLeft((int)(width*0.05));
props.get("label1").vw.setWidth((int)(width*0.05));
props.get("label1").vw.setHeight((int)(height*0.15));
// txt_user must already be placed; with the example sizes this gives 1 + 108 + 1.5 = 110.5, which
// is stored as 110.
props.get("txt_pass").vw.setTop((int)(props.get("txt_user").vw.getTop()+props.get("txt_user").vw.getHeight()+scale*1d));
props.get("txt_pass").vw.setLeft((int)(width*0.1));
props.get("txt_pass").vw.setWidth((int)(width*0.25));
props.get("txt_pass").vw.setHeight((int)(height*0.15));
props.get("label2").vw.setTop((int)(props.get("txt_user").vw.getTop()+props.get("txt_user").vw.getHeight()+scale*1d));
props.get("label2").vw.setLeft((int)(width*0.05));
props.get("label2").vw.setWidth((int)(width*0.05));
props.get("label2").vw.setHeight((int)(height*0.15));
props.get("btn_config").vw.setTop((int)(height*0.01));
props.get("btn_config").vw.setLeft((int)(width*0.89));
props.get("btn_config").vw.setWidth((int)(width*0.1));
props.get("btn_config").vw.setHeight((int)(height*0.1));
props.get("pn_log").vw.setTop((int)(height*0.35));
props.get("pn_log").vw.setHeight((int)(height*0.6));
props.get("pn_log").vw.setLeft((int)(width*0.05));
props.get("pn_log").vw.setWidth((int)(width*0.4));
// Top and left are pulled in by 5*scale, which keeps a margin from the bottom and right edges;
// 720*0.92 - 7.5 = 654.9 becomes 654.
props.get("lb5").vw.setTop((int)(height*0.92-5d*scale));
props.get("lb5").vw.setHeight((int)(height*0.08));
props.get("lb5").vw.setLeft((int)(width*0.65-5d*scale));
props.get("lb5").vw.setWidth((int)(width*0.35));
props.get("imageview1").vw.setTop((int)(height*0.35));
// Height is taken from the width, which makes the image square.
props.get("imageview1").vw.setHeight((int)(width*0.25));
props.get("imageview1").vw.setLeft((int)(width*0.5));
props.get("imageview1").vw.setWidth((int)(width*0.25));
props.get("imageview2").vw.setTop((int)(height*0));
props.get("imageview2").vw.setHeight((int)(height*0.29));
props.get("imageview2").vw.setLeft((int)(width*0.11));
props.get("imageview2").vw.setWidth((int)(width*0.2));
// Reads the bounds of btn_config, so that view must be set first; the example gives 7 + 72 + 1.5,
// which is stored as 80.
props.get("pn_config").vw.setTop((int)(props.get("btn_config").vw.getTop()+props.get("btn_config").vw.getHeight()+scale*1d));
props.get("pn_config").vw.setLeft((int)(width*0.6));
props.get("pn_config").vw.setWidth((int)(width*0.39));
props.get("pn_config").vw.setHeight((int)(height*0.41));
props.get("txt_ip").vw.setTop((int)(scale*1d));
props.get("txt_ip").vw.setLeft((int)(scale*1d));
// Leaves one scale unit on each side inside the panel's 0.39 width: 499.2 - 3 = 496.2, stored as
// 496.
props.get("txt_ip").vw.setWidth((int)(width*0.39-2d*scale));
props.get("txt_ip").vw.setHeight((int)(height*0.1));
props.get("txt_port").vw.setTop((int)(props.get("txt_ip").vw.getTop()+props.get("txt_ip").vw.getHeight()+scale*1d));
props.get("txt_port").vw.setLeft((int)(scale*1d));
props.get("txt_port").vw.setWidth((int)(width*0.39-2d*scale));
props.get("txt_port").vw.setHeight((int)(height*0.1));
props.get("txt_emp").vw.setTop((int)(props.get("txt_port").vw.getTop()+props.get("txt_port").vw.getHeight()+scale*1d));
props.get("txt_emp").vw.setLeft((int)(scale*1d));
props.get("txt_emp").vw.setWidth((int)(width*0.39-2d*scale));
props.get("txt_emp").vw.setHeight((int)(height*0.1));
props.get("btn_save_config").vw.setTop((int)(props.get("txt_emp").vw.getTop()+props.get("txt_emp").vw.getHeight()+scale*1d));
props.get("btn_save_config").vw.setLeft((int)(scale*1d));
props.get("btn_save_config").vw.setWidth((int)(width*0.39-2d*scale));
props.get("btn_save_config").vw.setHeight((int)(height*0.1));
// No gap is added, so the checkbox sits flush under txt_pass: 110 + 108 = 218.
props.get("chk_rem").vw.setTop((int)(props.get("txt_pass").vw.getTop()+props.get("txt_pass").vw.getHeight()));
props.get("chk_rem").vw.setLeft((int)(width*0.1));
props.get("chk_rem").vw.setWidth((int)(width*0.2));
props.get("chk_rem").vw.setHeight((int)(height*0.1));
// Stacks under chk_rem at 218 + 72 + 1.5 = 291.5, stored as 291. Left 0.08 plus width 0.22 ends at
// 0.30 of the width, the same right edge as chk_rem.
props.get("btn_acceso").vw.setTop((int)(props.get("chk_rem").vw.getTop()+props.get("chk_rem").vw.getHeight()+scale*1d));
props.get("btn_acceso").vw.setLeft((int)(width*0.08));
props.get("btn_acceso").vw.setWidth((int)(width*0.22));
props.get("btn_acceso").vw.setHeight((int)(height*0.16));
}
}
