/*
 * Inflates the generated ToolbarBinding without a parent, checks that the toolbar is its root
 * view, and checks that a title set on the binding reaches the title TextView.
 */
package com.dorrizo.fenvavex.databinding;

import android.os.Looper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolbarBindingTest {

    @Test
    public void showsTheTitleSetOnIt() {
        ToolbarBinding binding = ToolbarBinding.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false);
        assertSame(binding.toolbar, binding.getRoot());

        binding.setTitle("My orders");
        // Bound values are applied after setTitle returns rather than inside it, so the main
        // looper is idled before the text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("My orders", binding.toolbarTitle.getText().toString());
    }
}
