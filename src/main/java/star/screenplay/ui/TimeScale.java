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

public class TimeScale extends JComponent implements AdjustmentListener {

    /**
     * List of possible time steps in seconds between labeled grid lines on the time scale.
     */
    static final List<Double> LABEL_GAPS = Arrays.asList(
            1e-03, 0.01, 0.1, 1.0, 5.0, 10.0, 60.0, 300.0, 600.0, 3600.0);
    /**
     * Minimum distance in pixels between short gradations in the time scale. If the labeled time step
     * is more than twice this distance, this will lead to intermediate gradations being shown.
     */
    private static final int TICK_DISTANCE;
    /**
     * Minimum distance in pixels between time labels.
     */
    private static final int LABEL_DISTANCE;
    /**
     * How long the short gradation ticks on the time scale should be in pixels
     */
    private static final int SHORT_TICK_LENGTH;
    /**
     * How long the long gradation ticks on the time scale should be in pixels
     */
    private static final int LONG_TICK_LENGTH;
    /**
     * Height the widget occupies in pixels
     */
    private static final int WIDGET_HEIGHT;
    /**
     * Vertical position of time labels in pixels
     */
    private static final int LABEL_Y_POSITION;

    static {
        // A missing key reads as 0, so 12 is the fallback; with 12, ticks are 4 and 9 px long, the
        // widget is 24 px high and labels are at least 60 px apart.
        int fs = UIManager.getInt("customFontSize");
        if (fs == 0) {
            fs = 12;
        }
        SHORT_TICK_LENGTH = fs * 3 / 8;
        LONG_TICK_LENGTH = fs * 3 / 4;
        WIDGET_HEIGHT = fs * 2;
        LABEL_Y_POSITION = fs;
        TICK_DISTANCE = fs;
        LABEL_DISTANCE = fs * 5;
    }

    private ScreenplayView parentView;
    private int scrollX;

    public TimeScale(ScreenplayView view) {
        this.parentView = view;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(100, WIDGET_HEIGHT);
    }

    /**
     * Returns the first gap whose on-screen width is at least LABEL_DISTANCE, capped at 3600 s.
     * With fs 12 and 20 px/s, a gap of at least 3 s is needed, so 5.0 is chosen.
     */
    static double getCurrentLabelGap(double pixelsPerSecond) {
        // Find time step between time labels that is appropriate for the current scale, so
        // that the labels are not too close
        int gapIndex = 0;
        while (true) {
            if (gapIndex + 1 < LABEL_GAPS.size()
                    && LABEL_GAPS.get(gapIndex) < LABEL_DISTANCE / pixelsPerSecond) {
                gapIndex++;
            } else {
                break;
            }
        }
        return LABEL_GAPS.get(gapIndex);
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.BLACK);
        final int startPixels = -scrollX;
        double pixelsPerSecond = parentView.getPixelsPerSecond();
        double gapTime = getCurrentLabelGap(pixelsPerSecond);
        // Number of pixels between labels (and also ticks if they are not subdivided); may be fractional!
        double gapPixels = gapTime * pixelsPerSecond;

        // Java's % keeps the sign of -scrollX, so the first labeled tick lies at or left of pixel
        // 0. With scrollX 130 and a 100 px gap, it is at -30 and curTime is one gap.
        double curPosition = startPixels % gapPixels;
        double curTime = (int) (scrollX / gapPixels) * gapTime;

        // Total distance in pixels between normal ticks (without labels), may be fractional
        double tickGapPixels = gapPixels;
        // "Depth" of ticks, which corresponds to how often ticks are subdivided (division by 2).
        // 0 means only labeled ticks are shown, 1 means one intermediate tick is shown, ...
        int tickLevel = 0;
        // Halve while each half stays wider than TICK_DISTANCE. With 100 px and 12, that gives
        // 12.5 px, level 3 and 7 sub-ticks.
        while (tickGapPixels / 2 > TICK_DISTANCE) {
            tickGapPixels /= 2;
            tickLevel++;
        }
        int numSubTicks = (int) Math.pow(2, tickLevel) - 1;

        // Draw gradations (labeled ticks) and division ticks from left to right
        while (curPosition < getWidth()) {
            // Draw label
            if (curTime > 0) {
                String label = formatTime(curTime);
                // Centers the label on its tick.
                int labelPosition = (int) curPosition - g.getFontMetrics().stringWidth(label) / 2;
                g.drawString(label, labelPosition, getHeight() - 1);
            }
            // Labeled tick
            g.drawLine((int) curPosition, 0, (int) curPosition, LONG_TICK_LENGTH);
            // Draw intermediate ticks
            for (int i = 1; i <= numSubTicks; i++) {
                int tickPos = (int) Math.round(curPosition + tickGapPixels * i);
                g.drawLine(tickPos, 0, tickPos, SHORT_TICK_LENGTH);
            }
            curPosition += gapPixels;
            curTime += gapTime;
        }
    }

    private String formatTime(double time) {
        // For example, 90 s gives "01:30", 2.5 s gives "02.50s" and 0.05 s gives "050ms".
        long millis = (int) Math.round(time * 1e+03);
        if (millis >= 60000) {
            return String.format("%02d:%02d", millis / 60000, (millis / 1000) % 60);
        }
        if (millis >= 1000) {
            return String.format("%02d.%02ds", millis / 1000, (millis % 1000) / 10);
        }
        return String.format("%03dms", millis);
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // The scroll value shifts the scale in paint, so it must be redrawn.
        scrollX = e.getValue();
        repaint();
    }
}
