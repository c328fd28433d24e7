/* Stand-in for the colour picker library (uz.shift.colorpicker), which cannot be had here. */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
