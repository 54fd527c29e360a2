/*
 * Draws a horizontal frame ruler with labelled long ticks and short ticks in between, shifted left
 * by the scroll offset from an attached scrollbar. The label interval is picked from a fixed list
 * so that labels sit at least a few font sizes apart. The scale is the parent view's pixels per
 * second divided by its frame rate, read again on each paint. Each scrollbar change stores the new
 * offset and asks for a repaint.
 */
package star.screenplay.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class FrameScale extends JComponent implements AdjustmentListener {

    private ScreenplayView parentView;
    private int scrollX;

    /**
     * Candidate label intervals in frames, in ascending order; paint takes the first one wide
     * enough, or the last one when none is.
     */
    private final List<Integer> LABEL_GAPS = Arrays.asList(1, 5, 10, 50, 100, 500, 1000, 5000, 10000);

    private static final int SHORT_TICK_LENGTH;
    private static final int LONG_TICK_LENGTH;
    private static final int WIDGET_HEIGHT;
    private static final int LABEL_Y_POSITION;
    private static final int TICK_DISTANCE;
    private static final int LABEL_DISTANCE;

    static {
        // All sizes scale with the look-and-feel integer "customFontSize"; UIManager.getInt gives
        // 0 when the key is unset, so 12 is used then. With 12: short tick 4, long tick 9, height
        // 24, label baseline 12, tick spacing 12, label spacing 60.
        int fs = UIManager.getInt("customFontSize");
        if (fs == 0) fs = 12;

        SHORT_TICK_LENGTH = fs * 3 / 8;
        LONG_TICK_LENGTH = fs * 3 / 4;
        WIDGET_HEIGHT = fs * 2;
        LABEL_Y_POSITION = fs;

        TICK_DISTANCE = fs;
        LABEL_DISTANCE = fs * 5;
    }

    public FrameScale(ScreenplayView view) {
        parentView = view;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(100, WIDGET_HEIGHT);
    }

    @Override
    public void paint(Graphics g) {

        // Clear the widget
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.BLACK);

        // Initialize various lengths, positions and counters
        int startPixels = -scrollX;
        double pixelsPerFrame = parentView.getPixelsPerSecond() / parentView.getFrameRate();
        int gapIndex;
        // Example: with the default 12, LABEL_DISTANCE is 60; at 2 pixels per frame the limit is
        // 30 frames, so 1, 5 and 10 are skipped and 50 is chosen, 100 pixels apart. The gapIndex +
        // 1 test stops the search at the last entry.
        for (gapIndex = 0; gapIndex + 1 < LABEL_GAPS.size() && LABEL_GAPS.get(gapIndex) < LABEL_DISTANCE/pixelsPerFrame; gapIndex++);
        double gapFrames = LABEL_GAPS.get(gapIndex);
        double gapPixels = gapFrames * pixelsPerFrame;
        // startPixels is zero or negative and Java's % keeps the dividend's sign, so the first
        // long tick lands in (-gapPixels, 0]. Example: scrollX 250 and gapPixels 100 give position
        // -50, and curFrame (int)2.5 * 50 = 100, the frame at absolute pixel 200.
        double curPosition = startPixels % gapPixels;
        double curFrame = (int)(scrollX / gapPixels) * gapFrames;
        // Each frame gets its own short tick only when frames are more than TICK_DISTANCE pixels
        // apart; otherwise each gap is split into five.
        boolean showAllTicks = pixelsPerFrame > TICK_DISTANCE;

        // Draw the counters
        while (curPosition < getWidth()) {

            // Draw the label
            if (curFrame > 0) {
                // Frame 0 gets no label; each label is centred on its tick by moving it left by
                // half its text width.
                String label = String.valueOf((int) curFrame);
                int labelPosition = ((int)curPosition - (g.getFontMetrics().stringWidth(label) / 2));
                g.drawString(label, labelPosition, LABEL_Y_POSITION);
            }

            // Always draw the long tick
            g.drawLine((int)curPosition, WIDGET_HEIGHT, (int)curPosition, WIDGET_HEIGHT - LONG_TICK_LENGTH);

            // Draw short ticks
            if (showAllTicks) {
                // One short tick per frame between long ticks, so gapFrames - 1 of them.
                for (int i = 1; i < (int)(gapFrames); i++) {
                    int tickPos = (int) Math.round(curPosition + pixelsPerFrame * i);
                    g.drawLine(tickPos, WIDGET_HEIGHT, tickPos, WIDGET_HEIGHT - SHORT_TICK_LENGTH);
                }
            } else {
                for (int i = 1; i < 5; i++) {
                    int tickPos = (int) Math.round(curPosition + gapPixels/5 * i);
                    g.drawLine(tickPos, WIDGET_HEIGHT, tickPos, WIDGET_HEIGHT - SHORT_TICK_LENGTH);
                }
            }

            // Increment counters
            curPosition += gapPixels;
            curFrame += gapFrames;
        }
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // The scrollbar value is used directly as the pixel offset for the next paint.
        scrollX = e.getValue();
        repaint();
    }
}
