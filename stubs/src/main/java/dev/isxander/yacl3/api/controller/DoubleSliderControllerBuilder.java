// Stand-in for YACL (outside library): a slider that holds a value within its range, on its step.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Clamps typed text to the range, then rounds half up to the nearest multiple of step (1.23 with
 * step 0.05 gives 1.25) before requestSet; YACL's builder is an interface, not this class.
 */
public final class DoubleSliderControllerBuilder implements ControllerBuilder<Double> {
    private final Option<Double> option;
    private double min;
    private double max;
    private double step;

    private DoubleSliderControllerBuilder(Option<Double> option) {
        this.option = option;
    }

    public static DoubleSliderControllerBuilder create(Option<Double> option) {
        return new DoubleSliderControllerBuilder(option);
    }

    public DoubleSliderControllerBuilder range(double min, double max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public DoubleSliderControllerBuilder step(double step) {
        this.step = step;
        return this;
    }

    public double max() {
        return max;
    }

    @Override
    public void input(String text) {
        double value = Math.max(min, Math.min(max, Double.parseDouble(text)));
        BigDecimal steps = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(step), 0, RoundingMode.HALF_UP);
        option.requestSet(steps.multiply(BigDecimal.valueOf(step)).doubleValue());
    }
}
