/*
 * Moves an item from its current cell to a target cell in a fixed number of steps. startAnimation
 * replaces the item's cell with a Mover that starts at the old cell's position, and it places the
 * item on the target cell. nextStep advances the Mover, and endAnimation sets the target cell as
 * the item's cell. The target cell is found in additionalParams under the key named by
 * targetCellName.
 */
package az.elmar.games.AGT_0.item.changers;

import android.graphics.PointF;
import android.util.Log;

import az.elmar.games.AGT_0.item.Changer;
import az.elmar.games.AGT_0.item.Item;
import az.elmar.games.AGT_0.item.dataModel.Cell;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class ItemMover extends Changer {
    private Mover mover;
    private int stepCount;
    private String targetCellName;

    @Override
    public void startAnimation(Map additionalParams) {
        // While the move runs, the item's data model points at the Mover, so anything that reads
        // its cell sees the position part way along.
        Cell fromCell, toCell;
        toCell = (Cell) additionalParams.get(targetCellName);
        fromCell = action.getItem().getDataModel().getCell();
        mover = new Mover(fromCell, toCell, stepCount);
        action.getItem().getDataModel().setCell(mover);
        // The target cell takes the item at the start of the move, before any steps are done.
        toCell.setItem(action.getItem());
    }

    @Override
    public void endAnimation(Map additionalParams) {
        // This depends on mover having been created by startAnimation.
        action.getItem().getDataModel().setCell(mover.toCell);
    }

    @Override
    public void nextStep(int n) {
        // If startAnimation has not run, an error is logged and nothing moves.
        if (mover == null)
            Log.e("logic.err", "", new Exception("Mover is nill(("));
        else
            mover.doStep();
    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] children, XML_Data[] childrenXml) {

    }

    @Override
    public void initializeDone() {

    }

    /**
     * A Cell that holds a moving position between two cells. Only getCoordinates reflects real
     * state, and the name, type and item accessors return fixed values.
     */
    private static class Mover implements Cell {
        Cell fromCell;
        Cell toCell;
        int step = 0;
        int stepCount;
        float x, y;
        float dx, dy;

        private Mover(Cell fromCell, Cell toCell, int stepCount) {
            this.fromCell = fromCell;
            this.toCell = toCell;
            this.stepCount = stepCount;
            x = fromCell.getCoordinates().x;
            y = fromCell.getCoordinates().y;
            calculate();
        }

        /**
         * The per-step delta: moving x from 0 to 90 with stepCount 3 gives dx=30, so x reaches 90
         * after three doStep calls.
         */
        private void calculate() {
            dx = (toCell.getCoordinates().x - x) / stepCount;
            dy = (toCell.getCoordinates().y - y) / stepCount;
        }

        public void doStep() {
            x += dx;
            y += dy;
            step++;
        }

        @Override
        public PointF getCoordinates() {
            // A new PointF is built on each call, so changing the returned point does not move the
            // Mover.
            return new PointF(x, y);
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public void setType(int someType) {

        }

        @Override
        public void setItem(Item item) {

        }

        @Override
        public Item getItem() {
            return null;
        }

        @Override
        public void render(float[] mtrxProjectionAndView, int zLayer) {
            if(getItem()!=null)
                getItem().render(mtrxProjectionAndView,zLayer);
        }
    }

    @Override
    public void initFromXML(XML_Data xml, Map defaultProperties, XmlClassBuilder.Buildable parent) {
        super.initFromXML(xml,defaultProperties,parent);
        // stepCount is required here: when it is absent, parseInt gets null and throws
        // NumberFormatException.
        this.stepCount = Integer.parseInt(xml.getAttributeByName("stepCount"));
        this.targetCellName = xml.getAttributeByName("targetCellName");
    }
}
