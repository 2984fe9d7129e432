/*
 * Positions the views of one screen layout as fractions of the parent's width and height. A
 * library-wide scaling pass runs first. Then each named view in the map gets its left, width, top
 * and height set in turn. btn_process is the one view placed relative to another: it sits just
 * below lv_prod, so lv_prod must be sized before it.
 */
package net.weltenix.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.Map;

public class LS_prod {
    /**
     * Each view is looked up by name in views, and a name absent from the map yields null, so the
     * .vw access throws NullPointerException, which leaves through the throws clause. ba, view,
     * values and props are not read in this method.
     */
    public static void LS_general(BA ba, View view, LayoutValues values, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
        // Scaling runs before the explicit bounds, so the left, width, top and height assigned
        // below are the values that remain for every view listed here.
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lv_prod")).vw.setLeft(0);
        // lv_prod spans the full width and the band from 21% to 79% of the height; all int casts
        // truncate, so for height 1000 it gets top 210 and height 580.
        ViewWrapper vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lv_prod")).vw;
        double dim = (double)width;
        vw.setWidth((int)(dim * 1.0D));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lv_prod")).vw.setTop((int)(0.21D * (double)height));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lv_prod")).vw.setHeight((int)(0.58D * (double)height));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_process")).vw;
        vw.setLeft((int)(0.6D * (double)width));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_process")).vw;
        vw.setWidth((int)(0.4D * (double)width));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_process")).vw;
        // dim is lv_prod's bottom edge, read back from the bounds set above; moving those setters
        // below this line would read earlier values instead.
        dim = (double)(((LayoutBuilder.ViewWrapperAndAnchor)views.get("lv_prod")).vw.getTop() + ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lv_prod")).vw.getHeight());
        double scaleD = (double)scale;
        // scale adds a small gap below lv_prod: with height 1000 and scale 2, top is 210 + 580 + 2
        // = 792, and the 0.2 height set next gives a bottom of 992.
        vw.setTop((int)(dim + scaleD * 1.0D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_process")).vw;
        vw.setHeight((int)(0.2D * (double)height));
        // lb_sel, lb_name and imv_logo share the bottom band from 80% to 97% of the height, beside
        // btn_process, which holds the right 40% of the width.
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_sel")).vw;
        vw.setLeft((int)(0.22D * (double)height));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_sel")).vw;
        vw.setWidth((int)((double)width * 0.15D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_sel")).vw;
        vw.setTop((int)(0.8D * (double)height));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_sel")).vw;
        vw.setHeight((int)(0.08D * (double)height));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_name")).vw.setLeft((int)(0.2D * (double)height));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_name")).vw;
        vw.setWidth((int)(0.45D * (double)width));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_name")).vw;
        vw.setTop((int)(0.87D * (double)height));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_name")).vw;
        vw.setHeight((int)((double)height * 0.1D));
        // lb_envio takes the right 30% of the width, starting at 10% of the height, just under the
        // top strip.
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_envio")).vw;
        vw.setLeft((int)(0.7D * (double)width));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_envio")).vw;
        vw.setWidth((int)((double)width * 0.3D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_envio")).vw;
        vw.setTop((int)(0.1D * (double)height));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_envio")).vw.setHeight((int)(0.08D * (double)height));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("imv_logo")).vw;
        vw.setLeft((int)(0.005D * (double)width));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("imv_logo")).vw;
        vw.setWidth((int)((double)width * 0.1D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("imv_logo")).vw;
        vw.setTop((int)(0.82D * (double)height));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("imv_logo")).vw;
        vw.setHeight((int)(0.15D * (double)height));
        // lb_title, pn_top, lb_recargar and lb_toma all occupy the top strip from 0 to 10% of the
        // height; lb_desc, at 14%, sits below it.
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_title")).vw;
        vw.setLeft((int)(0.05D * (double)width));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_title")).vw;
        vw.setWidth((int)(0.55D * (double)width));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_title")).vw.setTop(0);
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_title")).vw.setHeight((int)(0.1D * (double)height));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_desc")).vw;
        vw.setLeft((int)(0.02D * (double)width));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_desc")).vw;
        vw.setWidth((int)(0.5D * (double)width));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_desc")).vw;
        vw.setTop((int)((double)height * 0.14D));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_desc")).vw.setHeight((int)(0.08D * (double)height));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("pn_top")).vw.setLeft(0);
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("pn_top")).vw.setWidth((int)(1.0D * (double)width));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("pn_top")).vw.setTop(0);
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("pn_top")).vw.setHeight((int)(0.1D * (double)height));
        // lb_recargar takes the rightmost tenth of the width and lb_toma takes 0.7 to 0.8, leaving
        // a tenth between them; at width 1000 they get left 900 and 700, each 100 wide.
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_recargar")).vw;
        vw.setLeft((int)(0.9D * (double)width));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_recargar")).vw.setWidth((int)(0.1D * (double)width));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_recargar")).vw.setTop(0);
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_recargar")).vw.setHeight((int)(0.1D * (double)height));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_toma")).vw.setLeft((int)(0.7D * (double)width));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_toma")).vw.setWidth((int)(0.1D * (double)width));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_toma")).vw.setTop(0);
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_toma")).vw.setHeight((int)(0.1D * (double)height));
    }
}
