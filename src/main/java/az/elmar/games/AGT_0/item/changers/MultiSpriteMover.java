/*
 * Moves a group of named sprites together by the same offset on each step. startAnimation turns
 * the comma-separated spriteName list into sprites, takes the top-left of the first sprite's base
 * rectangle as the origin, and computes dx and dy. nextStep then shifts every sprite's base and
 * recalculates it, so initFromXML, then startAnimation, then nextStep is the required order.
 */
package az.elmar.games.AGT_0.item.changers;

import android.graphics.PointF;
import android.graphics.RectF;

import az.elmar.games.AGT_0.item.Changer;
import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.games.multiScreen.ScreenLoyality;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class MultiSpriteMover extends Changer {
    private String spriteName;
    protected Sprite[] sprites;
    protected int stepCount = 0;
    protected float speed;
    protected float dx;
    protected float dy;
    private String targetPos;

    @Override
    public void startAnimation(Map additionalParams) {
        // The names are split on commas without trimming, so "a, b" looks up " b".
        String[] ss=spriteName.split(",");
        sprites=new Sprite[ss.length];
        for (int i = 0; i < ss.length; i++) {
            sprites[i]=action.getItem().getDataModel().getSprite(ss[i]);

        }
        // Only the first sprite sets the origin; the other sprites keep their distance from it
        // because all of them shift by the same amount.
        RectF fromPos = sprites[0].getBase();
        PointF toPos = null;
        if (targetPos != null) {
            String xy[] = targetPos.split(",");
            float x, y;
            // A "~" prefix adds the converted value to the origin's left or top edge, and without
            // it the converted value is used as the absolute position.
            if (xy[0].startsWith("~")) {
                x = fromPos.left + ScreenLoyality.getInstance().getX(Integer.parseInt(xy[0].substring(1)));
            } else
                x = ScreenLoyality.getInstance().getX(Integer.parseInt(xy[0]));
            if (xy[1].startsWith("~")) {
                y = fromPos.top + ScreenLoyality.getInstance().getY(Integer.parseInt(xy[1].substring(1)));
            } else
                y = ScreenLoyality.getInstance().getY(Integer.parseInt(xy[1]));

            toPos = new PointF(x, y);
        }
        if (toPos == null) {
            toPos = (PointF) additionalParams.get("targetPos");
        }
        // Fixed step count: from left 0, top 0 to (60,30) in 6 steps gives dx=10 and dy=5.
        if (stepCount != 0) {
            dx = (toPos.x - fromPos.left) / stepCount;
            dy = (toPos.y - fromPos.top) / stepCount;

        } else {
            // Constant speed: toward (6,8) with speed 2 gives R=10, dx=1.2 and dy=1.6.
            float dX = toPos.x - fromPos.left;
            float dY = toPos.y - fromPos.top;
            float R = (float) Math.sqrt(dX * dX + dY * dY);
            dx = speed * dX / R;
            dy = speed * dY / R;
        }
    }

    @Override
    public void endAnimation(Map additionalParams) {

    }

    @Override
    public void nextStep(int n) {
        // n is ignored; every sprite moves by the same dx,dy on each call.
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].getBase().offset(dx,dy);
            sprites[i].doRecalculation();
        }
    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] children, XML_Data[] childrenXml) {

    }

    @Override
    public void initializeDone() {

    }

    @Override
    public void initFromXML(XML_Data xml, Map defaultProperties, XmlClassBuilder.Buildable parent) {
        super.initFromXML(xml, defaultProperties, parent);
        // spriteName has no default and is split in startAnimation.
        spriteName=xml.getAttributeByName("spriteName");
        if (xml.getAttributeByName("stepCount") != null)
            stepCount = Integer.parseInt(xml.getAttributeByName("stepCount"));

        if (xml.getAttributeByName("speed") != null)
            speed = Float.parseFloat(xml.getAttributeByName("speed"));

        targetPos = xml.getAttributeByName("targetPos");

    }
}
