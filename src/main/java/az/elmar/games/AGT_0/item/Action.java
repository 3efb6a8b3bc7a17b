/*
 * Contract for one animated state of an Item: it renders frames, reports whether it is busy and
 * which sprite is touchable, and hands over to another action by name.
 */
package az.elmar.games.AGT_0.item;

import az.elmar.games.AGT_0.item.dataModel.Sprite;

import java.util.Map;

public interface Action {

	public abstract void render(float[] mtrxProjectionAndView, int zLayer);

	public abstract String getName();

	public abstract void gotoNextAction(String name, Map additionalParams);

	public abstract boolean isBusy();

	public abstract Sprite getSpriteOnCoordinate(int x, int y);

	public abstract void setAdditionalParams(Map additionalParams);

	public abstract Item getItem();

	/**
	 * A parent DefaultAction renders a sub-action only while its frame counter is within
	 * [getFrameStart(), getFrameEnd()).
	 */
	int getFrameStart();

	int getFrameEnd();

}
