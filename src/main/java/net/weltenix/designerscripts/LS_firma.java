/*
 * Lays out four label and text-field rows down the left side, a fixed-size panel pn_firma at the
 * right, and buttons below. Rows are chained: each label's top is the previous label's top plus
 * its height, and each field takes its top from its row's label, so moving label2 shifts the whole
 * column. The panel is sized in units of sc, and btn_limpiar is placed from the panel's final
 * bounds, so the panel must be set first.
 */
package net.weltenix.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_firma {
public static void LS_general(BA ba, View view, LayoutValues values,Map props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int sw, int sh, float sc) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get((Object)("button1")).vw.setLeft(0);
views.get((Object)("button1")).vw.setTop(0);
views.get((Object)("button1")).vw.setWidth((int) (sw * 1.0));
views.get((Object)("button1")).vw.setHeight((int) (sh * 1.0));
views.get((Object)("label2")).vw.setTop((int) (sh * 0.05));
views.get((Object)("label2")).vw.setLeft((int) (1.0 * sc));
views.get((Object)("label2")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("label2")).vw.setHeight((int) (sh * 0.16));
// The field starts exactly where label2 ends (left sc plus width 0.2·sw). It is sc shorter than
// the row, leaving a gap of sc before the next row. With sw = 1000, sh = 600 and sc = 2 it spans x
// 202 to 500 and y 30 to 124.
views.get((Object)("txt_entregado")).vw.setLeft((int) (sw * 0.2 + 1.0 * sc));
views.get((Object)("txt_entregado")).vw.setTop((int) (views.get((Object)("label2")).vw.getTop()));
views.get((Object)("txt_entregado")).vw.setWidth((int) (sw * 0.3 - 1.0 * sc));
views.get((Object)("txt_entregado")).vw.setHeight((int) (sh * 0.16 - 1.0 * sc));
// With sh = 600, label2 sits at 30 with height 96. That puts label3 at 126, label4 at 222 and
// label5 at 318, ending at 414, above btn_guardar at 480.
views.get((Object)("label3")).vw.setTop((int) ((views.get((Object)("label2")).vw.getTop()+views.get((Object)("label2")).vw.getHeight())));
views.get((Object)("label3")).vw.setLeft((int) (1.0 * sc));
views.get((Object)("label3")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("label3")).vw.setHeight((int) (sh * 0.16));
views.get((Object)("txt_recibido")).vw.setLeft((int) (sw * 0.2 + 1.0 * sc));
views.get((Object)("txt_recibido")).vw.setTop((int) (views.get((Object)("label3")).vw.getTop()));
views.get((Object)("txt_recibido")).vw.setWidth((int) (sw * 0.3 - 1.0 * sc));
views.get((Object)("txt_recibido")).vw.setHeight((int) (sh * 0.16 - 1.0 * sc));
views.get((Object)("label4")).vw.setTop((int) (views.get((Object)("label3")).vw.getTop()+views.get((Object)("label3")).vw.getHeight()));
views.get((Object)("label4")).vw.setLeft((int) (1.0 * sc));
views.get((Object)("label4")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("label4")).vw.setHeight((int) (sh * 0.16));
// This gives the same x as txt_entregado, but reads it from label4's actual left plus width
// instead of recomputing it.
views.get((Object)("txt_lote")).vw.setLeft((int) (views.get((Object)("label4")).vw.getLeft()+views.get((Object)("label4")).vw.getWidth()));
views.get((Object)("txt_lote")).vw.setTop((int) (views.get((Object)("label4")).vw.getTop()));
views.get((Object)("txt_lote")).vw.setWidth((int) (sw * 0.3 - 1.0 * sc));
views.get((Object)("txt_lote")).vw.setHeight((int) (sh * 0.16 - 1.0 * sc));
views.get((Object)("label5")).vw.setTop((int) (views.get((Object)("label4")).vw.getTop()+views.get((Object)("label4")).vw.getHeight()));
views.get((Object)("label5")).vw.setLeft((int) (1.0 * sc));
views.get((Object)("label5")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("label5")).vw.setHeight((int) (sh * 0.16));
views.get((Object)("txt_correo")).vw.setLeft((int) (views.get((Object)("label5")).vw.getLeft()+views.get((Object)("label5")).vw.getWidth()));
views.get((Object)("txt_correo")).vw.setTop((int) (views.get((Object)("label5")).vw.getTop()));
views.get((Object)("txt_correo")).vw.setWidth((int) (sw * 0.3 - 1.0 * sc));
views.get((Object)("txt_correo")).vw.setHeight((int) (sh * 0.16 - 1.0 * sc));
views.get((Object)("pn_firma")).vw.setWidth((int) (250.0 * sc));
views.get((Object)("pn_firma")).vw.setHeight((int) (175.0 * sc));
// Right-aligned, one scaled unit from the screen edge
views.get((Object)("pn_firma")).vw.setLeft((int) (sw * 1.0 - views.get((Object)("pn_firma")).vw.getWidth() - 1.0 * sc));
views.get((Object)("pn_firma")).vw.setTop((int) (sh * 0.05));
// This centres btn_limpiar under the panel: sc·125 is half the panel width and 0.1·sw is half the
// button width. With sw = 1000 and sc = 2 the panel spans x 498 to 998, and the button goes at 498
// + 250 − 100 = 648, so both centres fall at 748.
views.get((Object)("btn_limpiar")).vw.setLeft((int) (views.get((Object)("pn_firma")).vw.getLeft() + (sc * 125.0 - 0.1 * sw)));
views.get((Object)("btn_limpiar")).vw.setTop((int) (views.get((Object)("pn_firma")).vw.getTop()+views.get((Object)("pn_firma")).vw.getHeight()));
views.get((Object)("btn_limpiar")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("btn_limpiar")).vw.setHeight((int) (sh * 0.15 - 1.0 * sc));
views.get((Object)("btn_guardar")).vw.setLeft((int) (sw * 0.4));
views.get((Object)("btn_guardar")).vw.setTop((int) (sh * 0.8));
views.get((Object)("btn_guardar")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("btn_guardar")).vw.setHeight((int) (sh * 0.16 - 1.0 * sc));
// label6 is a full-width strip 0.05·sh tall, ending exactly where label2 and pn_firma start.
views.get((Object)("label6")).vw.setWidth((int) (sw * 1.0));
views.get((Object)("label6")).vw.setLeft(0);
views.get((Object)("label6")).vw.setHeight((int) (sh * 0.05));
views.get((Object)("label6")).vw.setTop(0);
return;
}
}
