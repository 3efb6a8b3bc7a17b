/*
 * Game object that builds its current Action from its configuration XML on demand and delegates
 * rendering, busyness and hit-testing to it. runAnimation maps the requested name through the
 * optional ActionManager and finds the matching "action" child of confXml. It builds that child
 * with an XmlClassBuilder loaded from the builder.xml asset, installs it, and posts an
 * ActionStartEvent. The Item listens to its own events and turns action changes that alter
 * busyness into BusyStatusChangedEvent. initFromXML must run before initializeDone starts the
 * "default" action; until then action is null.
 */
package az.elmar.games.AGT_0.item;

import android.content.Context;
import android.util.Log;

import az.elmar.games.AGT_0.Visualizator;
import az.elmar.games.AGT_0.events.ActionStartEvent;
import az.elmar.games.AGT_0.item.dataModel.DataModel;
import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.games.OGL.OpenGlVisualizator;
import az.elmar.games.events.BusyStatusChangedEvent;
import az.elmar.games.events.Event;
import az.elmar.games.events.EventListener;
import az.elmar.games.events.EventManager;
import az.elmar.games.events.Eventable;
import az.elmar.xml.XMLHashedParser;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;
import az.elmar.xml.classBuilder.XmlClassBuilder.Buildable;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;

public class Item implements OpenGlVisualizator, Buildable, Visualizator, Eventable, EventListener {

    protected final EventManager<Item, Event> eventManager = new EventManager<>(this);
    protected Action action;
    protected DataModel dataModel;
    protected ActionManager actionManager;
    /**
     * State managers keyed by their own names, which ActionManager transforms read through
     * getStates.
     */
    protected Map<String, StateManager> states = new HashMap<>();
    protected String id;
    protected String name;
    protected XML_Data confXml;
    protected Context context;
    protected XmlClassBuilder xmlClassBuilder;

    {
        // Listens to its own events of every type (-1), so it can translate action changes into
        // busy-status events.
        eventManager.addListenner(new int[]{-1}, this);
    }

    @Override
    public void initFromXML(XML_Data xml, Map defaultProps, Buildable parent) {
        confXml = xml;
        id = xml.getAttributeByName("id");
        name = xml.getAttributeByName("name");
        // The context opens the builder.xml asset and is passed on to every action build.
        context = (Context) defaultProps.get("context");
        try {
            XML_Data builderXml = XMLHashedParser.parse(new InputSource(context.getAssets().open("builder.xml")));
            xmlClassBuilder = new XmlClassBuilder(builderXml.getChildByName("builder"));
        } catch (Exception e) {
            // On failure the error is only printed and xmlClassBuilder stays null, so later builds
            // fail inside runAnimation's catch.
            e.printStackTrace();
        }
    }

    @Override
    public void setProperty(String name, Buildable[] buildables, XML_Data[] propXml) {
        // Only the first buildable is used for model and actionManager. Each state buildable is
        // registered under its own name, and a later duplicate replaces an earlier one.
        if (name.equals("model")) {
            dataModel = (DataModel) buildables[0];
        } else if (name.equals("actionManager")) {
            this.actionManager = (ActionManager) buildables[0];
        } else if (name.equals("state")) {
            for (int i = 0; i < buildables.length; i++)
                addStateManager(((StateManager) buildables[i]).getName(), (StateManager) buildables[i]);
        }

    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public int getStates(String name) {
        return states.get(name).getState(this);
    }

    public void addStateManager(String name, StateManager stateManager) {
        states.put(name, stateManager);
    }

    @Override
    public void initializeDone() {
        runAnimation("default", null);
    }

    @Override
    public void startAnimation(String name, Map additionalParams) {
        // Goes through the current action so its changers end first; that action then calls back
        // runAnimation.
        action.gotoNextAction(name, additionalParams);
    }

    public void runAnimation(String name, Map additionalParams) throws RuntimeException {
        // Name mapping comes first, so the XML lookup uses the state-dependent name.
        if (actionManager != null)
            name = actionManager.modifyAction(this, name);

        try {
            // These properties reach the new action's initFromXML, where DefaultAction takes its
            // owning Item from "item".
            Map props = new HashMap();
            props.put("context", context);
            props.put("item", this);
            XML_Data xml = confXml.selectFirstChildByAttr("action", "name", name);
            // A missing action is logged by the catch below, and the current action stays in
            // place.
            if (xml.isEmpty()) {
                throw new Exception("Action '" + name + "' not found in Item.");
            }

            Action oldAction = action;
            // The cast requires every configured action to build as a DefaultAction.
            Action tmpAction = (DefaultAction) xmlClassBuilder.build(xml, false, props, this);
            // Params are set before the action is published, so they are in place when its first
            // render runs initialize.
            tmpAction.setAdditionalParams(additionalParams);
            action = tmpAction;
            // Posted through notifyInOtherThread, unlike the busy event below, which uses notify.
            getEventManager().notifyInOtherThread(new ActionStartEvent(this, oldAction, action));
        } catch (Exception e) {
            Log.e("logic", "", e);
            e.printStackTrace();
        }
    }

    @Override
    public void render(float[] mtrxProjectionAndView, int zLayer) {
        action.render(mtrxProjectionAndView, zLayer);
    }

    public boolean isBusy() {
        return action.isBusy();
    }

    public Action getAction() {
        return action;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    @Override
    public EventManager getEventManager() {
        return eventManager;
    }

    @Override
    public boolean actionPerformed(Event event) {
        // A null old action counts as a busy change, so the first action always yields a
        // BusyStatusChangedEvent; after that only a flip of isBusy does. Example: a busy action
        // replaced by a free one fires the event, while free replaced by free does not.
        if (event instanceof ActionStartEvent) {
            if (((ActionStartEvent) event).getOldAction() != null) {
                boolean wasBusy = ((ActionStartEvent) event).getOldAction().isBusy();
                boolean nowBusy = ((ActionStartEvent) event).getNewAction().isBusy();
                if (nowBusy != wasBusy) {
                    getEventManager().notify(new BusyStatusChangedEvent(this));
                }
            } else {
                getEventManager().notify(new BusyStatusChangedEvent(this));
            }
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public XML_Data getConfXml() {
        return confXml;
    }

    @Override
    public String toString() {
        // Example: id "door1" with a busy action gives "door1:busy".
        return isBusy() ? id + ":busy" : id + ":free";
    }

    public boolean isItemCoordinate(int x, int y) {
        // Any sprite returned counts as a hit, and DefaultAction returns only touchable ones.
        return action.getSpriteOnCoordinate(x, y) != null;
    }

    public Sprite getSpriteOnCoordinate(int x, int y) {
        return action.getSpriteOnCoordinate(x, y);
    }
}
