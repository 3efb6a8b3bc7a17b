/*
 * Moves the item's cell across the screen by a fixed offset on each animation step. initFromXML
 * reads the settings, startAnimation works out the target and the per-step offset into dx and dy,
 * and nextStep adds that offset to the cell's coordinates. startAnimation must therefore run
 * before nextStep.
 */
package az.elmar.games.AGT_0.item.changers;

import android.graphics.PointF;

import az.elmar.games.AGT_0.item.Changer;
import az.elmar.games.AGT_0.item.dataModel.DefaultCell;
import az.elmar.games.multiScreen.ScreenLoyality;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class CellMover extends Changer {
    protected float dx;
    protected float dy;
    protected String targetPos;
    protected int stepCount = 0;
    protected float speed;

    private DefaultCell cell;

    /**
     * The target comes from the targetPos attribute when it is set, and otherwise from the
     * "targetPos" entry of additionalParams.
     */
    @Override
    public void startAnimation(Map additionalParams) {
        cell = (DefaultCell) action.getItem().getDataModel().getCell();
        PointF fromPos = cell.getCoordinates();
        PointF toPos = null;
        if (targetPos != null) {
            String xy[] = targetPos.split(",");
            float x, y;
            // A leading "~" makes that axis relative to the cell's current position, so "~10,50"
            // gives x = current x + getX(10) and y = getY(50).
            if (xy[0].startsWith("~")) {
                x = fromPos.x + ScreenLoyality.getInstance().getX(Integer.parseInt(xy[0].substring(1)));
            } else
                x = ScreenLoyality.getInstance().getX(Integer.parseInt(xy[0]));
            if (xy[1].startsWith("~")) {
                y = fromPos.y + ScreenLoyality.getInstance().getY(Integer.parseInt(xy[1].substring(1)));
            } else
                y = ScreenLoyality.getInstance().getY(Integer.parseInt(xy[1]));

            toPos = new PointF(x, y);
        }
        if (toPos == null) {
            toPos = (PointF) additionalParams.get("targetPos");
        }
        // With stepCount set, the cell arrives in exactly stepCount steps: from (0,0) to (100,50)
        // in 10 steps gives dx=10 and dy=5.
        if (stepCount != 0) {
            dx = (toPos.x - fromPos.x) / stepCount;
            dy = (toPos.y - fromPos.y) / stepCount;
        } else {
            // Without stepCount, the direction is normalised and scaled by speed: toward (30,40)
            // with speed 5, R=50, dx=3 and dy=4. Nothing here stops the movement at the target.
            float dX = toPos.x - fromPos.x;
            float dY = toPos.y - fromPos.y;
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
        // The step number n is ignored; each call adds one dx,dy.
        cell.getCoordinates().set(cell.getCoordinates().x + dx, cell.getCoordinates().y + dy);
    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] children, XML_Data[] childrenXml) {

    }

    @Override
    public void initializeDone() {

    }

    /**
     * stepCount and speed keep 0 when their attributes are absent. A missing targetPos leaves
     * null, which makes startAnimation use additionalParams.
     */
    @Override
    public void initFromXML(XML_Data xml, Map defaultProperties, XmlClassBuilder.Buildable parent) {
        super.initFromXML(xml, defaultProperties, parent);

        if (xml.getAttributeByName("stepCount") != null)
            stepCount = Integer.parseInt(xml.getAttributeByName("stepCount"));

        if (xml.getAttributeByName("speed") != null)
            speed = Float.parseFloat(xml.getAttributeByName("speed"));

        targetPos = xml.getAttributeByName("targetPos");

    }
}
