/*
 * One configured Item action, driven frame by frame from render. It starts its changers and
 * drawers lazily and counts frames on layer zero. It draws through its drawers and through any
 * sub-actions whose frame window covers the counter. After frameCount frames it switches the Item
 * to nextAction. Children arrive through setProperty and settings through initFromXML, both before
 * the first render.
 */
package az.elmar.games.AGT_0.item;

import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder.Buildable;

import java.util.Map;

public class DefaultAction implements Action,
		Buildable {

	private Changer[] changers = new Changer[0];
	private Drawer[] drawers = new Drawer[0];
	private Action[] subActions = new Action[0];
	private Item item;

	/**
	 * Frame counter; it is -1 before the first frame so the first layer-zero render makes it 0.
	 */
	private int n;

	private boolean busy;
	private String name;
	private String nextAction;
	private int frameCount;
	private int frameStart;

	private Map additionalParams;

	private boolean isInitialized = false;

	/**
	 * Runs lazily on the first render, so the additionalParams that Item sets after building reach
	 * startAnimation.
	 */
	public void initialize() {
		n = -1;
		int i;
		for (i = 0; i < changers.length; i++) {
			changers[i].startAnimation(additionalParams);
		}
		for (i = 0; i < drawers.length; i++) {
			drawers[i].startAnimation(additionalParams);
		}
		isInitialized = true;
	}

	@Override
	public void render(float[] mtrxProjectionAndView, int zLayer) {
		if (!isInitialized)
			initialize();
		// Only layer zero advances the frame, so rendering several layers within one frame counts
		// it once.
		if (zLayer == 0)
			n++;
		// Covers a first render on a nonzero layer, where n would still be -1.
		if (n < 0)
			n = 0;
		// Example: with frameCount 10 and nextAction set, frames 0–9 are drawn and the switch
		// happens at n = 10. A frameCount of -1 never switches.
		if (nextAction != null && frameCount != -1 && frameCount <= n) {
			// running next action and render it
			gotoNextAction(nextAction, null);
			// The Item now holds the new action, so this frame is drawn by it and not by the
			// finished one.
			item.render(mtrxProjectionAndView, zLayer);
		} else {
			if (zLayer == 0)
				for (int i = 0; i < changers.length; i++) {
					changers[i].nextStep(n);
				}
			int i;
			for (i = 0; i < drawers.length; i++) {
				drawers[i].render(n, mtrxProjectionAndView, zLayer);
			}
			for (i = 0; i < subActions.length; i++) {
				// Sub-action windows are relative to this action's counter: frameStart 5 with
				// frameCount 3 renders at n = 5, 6 and 7.
				if ((n >= subActions[i].getFrameStart())
						&& (n < subActions[i].getFrameEnd())) {
					subActions[i].render(mtrxProjectionAndView, zLayer);
				}
			}
		}
	}

	public void gotoNextAction(String nextAction, Map additionalParams) {
		// Ends the changers before the Item builds and installs the replacement action.
		for (int i = 0; i < changers.length; i++) {
			changers[i].endAnimation(additionalParams);
		}
		item.runAnimation(nextAction, additionalParams);
	}

	@Override
	public void initFromXML(XML_Data xml, Map defaultProps,
			Buildable parent) {
		// The owning Item is taken from the build properties, not from parent.
		item = (Item) defaultProps.get("item");
		name = xml.getAttributeByName("name");
		busy = "1".equals(xml.getAttributeByName("isBusy"));
		nextAction = xml.getAttributeByName("nextAction");
		// A missing frameCount becomes -1, meaning the action is unbounded.
		frameCount = xml.getAttributeByName("frameCount") == null ? -1
				: Integer.parseInt(xml.getAttributeByName("frameCount"));
		frameStart = xml.getAttributeByName("frameStart") != null ? Integer
				.parseInt(xml.getAttributeByName("frameStart")) : 0;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isBusy() {
		return busy;
	}

	@Override
	public Sprite getSpriteOnCoordinate(int x, int y) {
		Sprite s;
		// Returns the first touchable sprite in drawer order; non-touchable hits are skipped so
		// later drawers can still match.
		for (int i = 0; i < drawers.length; i++) {
			Drawer dr = drawers[i];
			s = dr.getSpriteOnCoordinate(x, y);
			if (s == null) {
				continue;
			}
			if (s.isTouchable()) {
				return s;
			}
		}
		return null;
	}

	@Override
	public void setProperty(String name, Buildable[] buildables,
			XML_Data[] propXml) {
		// Each call replaces the whole array for that kind of child; unknown property names are
		// ignored.
		if (name.equals("changer")) {
			changers = new Changer[buildables.length];
			for (int i = 0; i < changers.length; i++) {
				changers[i] = (Changer) buildables[i];
			}
		} else if (name.equals("action")) {
			subActions = new Action[buildables.length];
			for (int i = 0; i < subActions.length; i++) {
				subActions[i] = (Action) buildables[i];
			}
		} else if (name.equals("drawer")) {
			drawers = new Drawer[buildables.length];
			for (int i = 0; i < drawers.length; i++) {
				drawers[i] = (Drawer) buildables[i];
			}
		}
	}

	@Override
	public Item getItem() {
		return item;
	}

	@Override
	public int getFrameStart() {
		return frameStart;
	}

	@Override
	public int getFrameEnd() {
		// Unbounded actions end at Integer.MAX_VALUE, so their window never closes.
		return frameCount > -1 ? frameCount + frameStart : Integer.MAX_VALUE;
	}

	@Override
	public void initializeDone() {
	}

	@Override
	public void setAdditionalParams(Map additionalParams) {
		this.additionalParams = additionalParams;
	}
}
