/*
 * Positions the views of a three-column screen as fractions of the parent's width and height,
 * after a library-wide scaling pass. Widths are written as right edge minus left edge, and heights
 * as bottom edge minus top edge. The left column runs from 1% to 35% of the width, the middle from
 * 36% to 65% and the right from 66% to 99%. The scratch doubles dim, widthD, montoLeft and size
 * are reassigned between width and height along the way, so each expression depends on which value
 * they hold at that point.
 */
package net.weltenix.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.Map;

public class LS_tomafisica {
    /**
     * A view name missing from views makes the .vw access throw NullPointerException. ba, view,
     * values and props are not read here.
     */
    public static void LS_general(BA ba, View view, LayoutValues values, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.3);
        // Runs before the explicit bounds so that the positions set below are the ones that
        // remain.
        LayoutBuilder.scaleAll(views);
        ViewWrapper vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("cl_listaart")).vw;
        double dim = (double)width;
        vw.setLeft((int)(dim * 0.01D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("cl_listaart")).vw;
        // The width is the 35% edge minus the 1% edge; at width 1000 this gives left 10 and width
        // 340.
        vw.setWidth((int)((double)width * 0.35D - (double)width * 0.01D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("cl_listaart")).vw;
        vw.setTop((int)(0.26D * (double)height));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("cl_listaart")).vw;
        dim = (double)height;
        // dim holds the height here, so the list runs from 26% to 99% of it; at height 700 that is
        // top 182 and height 511.
        vw.setHeight((int)(dim * 0.99D - (double)height * 0.26D));
        // panel1 fills the whole parent, 0 to width by 0 to height.
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("panel1")).vw;
        dim = (double)width;
        vw.setLeft((int)(dim * 0.0D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("panel1")).vw;
        vw.setWidth((int)((double)width * 1.0D - (double)width * 0.0D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("panel1")).vw;
        dim = (double)height;
        vw.setTop((int)(dim * 0.0D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("panel1")).vw;
        vw.setHeight((int)((double)height * 1.0D - (double)height * 0.0D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("txt_monto")).vw;
        dim = (double)width;
        // montoLeft fixes the middle column's left edge at 36% of the width, and it is reused for
        // btn_barras, btn_aplicar and btn_finalizar.
        double montoLeft = 0.36D * dim;
        vw.setLeft((int)montoLeft);
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("txt_monto")).vw;
        double widthD = (double)width;
        // dim still holds the width at this point, so this is 65% minus 36% of the width.
        vw.setWidth((int)(widthD * 0.65D - dim * 0.36D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("txt_monto")).vw;
        dim = (double)height;
        vw.setTop((int)(0.3D * dim));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("txt_monto")).vw;
        // dim now holds the height, so txt_monto spans 30% to 45% of it.
        vw.setHeight((int)(0.45D * dim - dim * 0.3D));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_barras")).vw.setLeft((int)montoLeft);
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_barras")).vw.setWidth((int)(widthD * 0.65D - widthD * 0.36D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_barras")).vw;
        dim = (double)height;
        // The middle column stacks btn_barras at 15–30%, txt_monto at 30–45%, btn_aplicar at
        // 45–60% and btn_finalizar at 80–95% of the height, so the first three touch edge to edge.
        vw.setTop((int)(0.15D * dim));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_barras")).vw.setHeight((int)(0.3D * dim - dim * 0.15D));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_aplicar")).vw.setLeft((int)montoLeft);
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_aplicar")).vw.setWidth((int)(widthD * 0.65D - widthD * 0.36D));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_aplicar")).vw.setTop((int)(0.45D * dim));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_aplicar")).vw;
        double aplicarBottom = 0.6D * dim;
        vw.setHeight((int)(aplicarBottom - dim * 0.45D));
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_finalizar")).vw.setLeft((int)montoLeft);
        ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_finalizar")).vw.setWidth((int)(widthD * 0.65D - widthD * 0.36D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_finalizar")).vw;
        vw.setTop((int)(0.8D * dim));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("btn_finalizar")).vw;
        vw.setHeight((int)(0.95D * dim - dim * 0.8D));
        // cl_listatoma fills the right column from 13% to 99% of the height, taller than the left
        // list, which starts at 26%.
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("cl_listatoma")).vw;
        dim = (double)width;
        vw.setLeft((int)(0.66D * dim));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("cl_listatoma")).vw;
        vw.setWidth((int)((double)width * 0.99D - (double)width * 0.66D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("cl_listatoma")).vw;
        dim = (double)height;
        vw.setTop((int)(0.13D * dim));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("cl_listatoma")).vw;
        vw.setHeight((int)(dim * 0.99D - dim * 0.13D));
        // lbnombre (14–25%) and sp_linea (1–13%) sit above cl_listaart in the left column, sharing
        // its 1% to 35% horizontal span.
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lbnombre")).vw;
        dim = (double)width;
        vw.setLeft((int)(dim * 0.01D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lbnombre")).vw;
        vw.setWidth((int)((double)width * 0.35D - (double)width * 0.01D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lbnombre")).vw;
        dim = (double)height;
        vw.setTop((int)(0.14D * dim));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lbnombre")).vw;
        vw.setHeight((int)(0.25D * dim - dim * 0.14D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("sp_linea")).vw;
        dim = (double)width;
        vw.setLeft((int)(dim * 0.01D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("sp_linea")).vw;
        vw.setWidth((int)((double)width * 0.35D - (double)width * 0.01D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("sp_linea")).vw;
        dim = (double)height;
        vw.setTop((int)(dim * 0.01D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("sp_linea")).vw;
        vw.setHeight((int)(dim * 0.13D - dim * 0.01D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_titulo")).vw;
        dim = (double)width;
        vw.setLeft((int)(0.36D * dim));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_titulo")).vw;
        double size = (double)width;
        // dim and size both hold the width here, so lb_titulo's width is 65% minus 36% of it.
        vw.setWidth((int)(size * 0.65D - 0.36D * dim));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_titulo")).vw;
        size = (double)height;
        vw.setTop((int)(0.01D * size));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("lb_titulo")).vw;
        vw.setHeight((int)(size * 0.13D - size * 0.01D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("pnlpreview")).vw;
        // size still holds the height from the assignment above, so pnlpreview is a square of side
        // half the height, not half the width.
        vw.setWidth((int)(0.5D * size));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("pnlpreview")).vw;
        vw.setHeight((int)(0.5D * size));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("pnlpreview")).vw;
        size = (double)width;
        // Centres the square horizontally: half the width minus half the side. With width 1280 and
        // height 720, the side is 360, left is 640 − 180 = 460, and the top below is 180, which
        // also centres it vertically.
        vw.setLeft((int)(0.5D * size - (double)height * 0.25D));
        vw = ((LayoutBuilder.ViewWrapperAndAnchor)views.get("pnlpreview")).vw;
        vw.setTop((int)((double)height * 0.25D));
    }
}
