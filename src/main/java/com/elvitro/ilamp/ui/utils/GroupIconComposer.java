/*
 * Lays out and draws a group icon: layoutCells gives fixed cells on a 200 by 200 canvas for one to
 * four pictures, and composeIcon draws each picture at the top-left corner of its cell. Each
 * picture must already be scaled to its cell's width and height, as renderIcon does.
 */
package com.elvitro.ilamp.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

public class GroupIconComposer {

	public static class CellRect{
		public float x;
		public float y;
		public float width;
		public float height;
	}

	/**
	 * Draws bitmaps[i] at the x and y of lCell[i] for each cell, so bitmaps needs at least as many
	 * entries as lCell. Each overlay returns a new bitmap, and a null picture makes every later
	 * step and the result null.
	 */
	public static Bitmap composeIcon(List<CellRect> lCell, Bitmap... bitmaps) {
		Bitmap bitmapRet = Bitmap.createBitmap(200, 200,
				Bitmap.Config.ARGB_8888);
		for (int i = 0; i < lCell.size(); i++) {
			float x = lCell.get(i).x;
			float y = lCell.get(i).y;
			PointF offset = new PointF(x, y);
			bitmapRet = overlay(bitmapRet, bitmaps[i], offset);
		}
		return bitmapRet;
	}

	public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2, PointF offset) {
		if (null == bmp1 || null == bmp2 || null == offset) {
			return null;
		}
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
				bmp1.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, 0, 0, null);
		canvas.drawBitmap(bmp2, offset.x, offset.y, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmOverlay;
	}

	/**
	 * Only counts 1 to 4 have layouts. For example, a count of 2 gives two 98 by 98 squares at
	 * (1,51) and (101,51), centred vertically with a 2 pixel gap between them.
	 */
	public static List<CellRect> layoutCells(int iconNum) {
		List<CellRect> lCellRect = new LinkedList<CellRect>();
		String cellRect = "";
		switch (iconNum) {
		case 1:
			cellRect = "1.0,1.0,198.0,198.0";
			break;
		case 2:
			cellRect = "1.0,51.0,98.0,98.0;" + "101.0,51.0,98.0,98.0";
			break;
		case 3:
			cellRect = "51.0,1.0,98.0,98.0;" + "1.0,101.0,98.0,98.0;"
					+ "101.0,101.0,98.0,98.0";
			break;
		case 4:
			cellRect = "1.0,1.0,98.0,98.0;" + "101.0,1.0,98.0,98.0;"
					+ "1.0,101.0,98.0,98.0;" + "101.0,101.0,98.0,98.0";
			break;
		default:
			break;
		}
		// 解析
		String[] arrCellRect = cellRect.split(";");
		for (String cell : arrCellRect) {
			// ",分开";
			String[] arrchr = cell.split(",");
			CellRect infoT = null;
			for (int i = 0; i < arrchr.length; i++) {
				infoT = new CellRect();
				infoT.x = Float.valueOf(arrchr[0]);
				infoT.y = Float.valueOf(arrchr[1]);
				infoT.width = Float.valueOf(arrchr[2]);
				infoT.height = Float.valueOf(arrchr[3]);
			}
			lCellRect.add(infoT);
		}
		return lCellRect;
	}
}
