/*
 * Checks that a model built from XML returns typed variables, indexed elements and array lengths,
 * values held behind chained providers, and sprites looked up by name.
 */
package az.elmar.games.AGT_0.item;

import az.elmar.games.AGT_0.Scenes;
import az.elmar.games.AGT_0.item.dataModel.DataModel;
import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.utils.dataNet.SimpleValueProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidParameterException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DataModelTest {
    private DataModel model;

    @Before
    public void build() throws Exception {
        Scenes.prepare();
        model = Scenes.build("<model>"
                + "<var name=\"title\" type=\"s\" value=\"hi\"/>"
                + "<var name=\"plain\" value=\"raw\"/>"
                + "<var name=\"count\" type=\"i\" value=\"7\"/>"
                + "<var name=\"tint\" type=\"color\" value=\"0xFF0000FF\"/>"
                + "<var name=\"nums\" type=\"ia\" value=\"3,5,8\"/>"
                + "<var name=\"words\" type=\"csa\" value=\"a,b\"/>"
                + "<sprite name=\"body\" base=\"0,10,10,0\"/>"
                + "</model>");
    }

    @Test
    public void varsOfEachTypeAndIndexedAccess() {
        assertEquals("hi", model.getStringVar("r", "title"));
        assertEquals("raw", model.getVar("r", "plain"));
        assertEquals(7, model.getIntVar("count"));
        assertArrayEquals(new float[]{0, 0, 1, 1}, (float[]) model.getVar("r", "tint"), 0.001f);
        // name[i] reads element i of an array var and name[] reads its length; nums 3,5,8 gives 5
        // at index 1 and a length of 3.
        assertEquals(5, model.getVar("r", "nums[1]"));
        assertEquals("b", model.getVar("r", "words[1]"));
        assertEquals(3, model.getVar("r", "nums[]"));
        assertEquals(2, model.getVar("r", "words[]"));
        // Indexing a plain string var, or reading an unknown name, yields null rather than
        // throwing.
        assertNull(model.getVar("r", "title[0]"));
        assertNull(model.getVar("r", "missing"));
    }

    @Test
    public void valueAccessIsResolvedThroughChains() {
        SimpleValueProvider<Object> inner = new SimpleValueProvider<>();
        inner.setValue("deep");
        SimpleValueProvider<Object> outer = new SimpleValueProvider<>();
        outer.setValue(inner);
        model.setVar("v", outer);
        // A provider that holds another provider is unwrapped until a plain value remains.
        assertEquals("deep", model.getVar("r", "v"));
        inner.setValue("changed");
        // The value is resolved on each read, so a change to the inner provider shows through
        // without setting the var again.
        assertEquals("changed", model.getStringVar("r", "v"));
    }

    @Test
    public void spritesByNameAndAnUnknownOneThrows() {
        Sprite body = model.getSprite("body");
        // Base 0,10,10,0 spans x 0..10, a width of 10.
        assertEquals(10f, body.getBase().width(), 0);
        try {
            // Unlike an unknown var, an unknown sprite name throws InvalidParameterException.
            model.getSprite("nothing");
            fail();
        } catch (InvalidParameterException expected) {
        }
        model.setSprite("alias", body);
        // setSprite adds a second name that refers to the same sprite instance.
        assertSame(body, model.getSprite("alias"));
    }
}
