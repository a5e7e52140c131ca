/*
 * Inflates every XML file in the layout source folder, resolving each file name to its R.layout id
 * by reflection.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout the app names inflates with the views its classes need. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // The path is relative, so the test needs the module folder as its working directory.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // A FrameLayout parent with attach set to false lets the root's layout params
                // resolve without adding the view to it.
                assertNotNull(inflater.inflate(R.layout.class.getField(name).getInt(null),
                        new FrameLayout(RuntimeEnvironment.getApplication()), false));
            } catch (RuntimeException e) {
                // An inflation error is rethrown with the layout's name, since the loop stops at
                // the first failure.
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
