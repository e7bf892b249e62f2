package net.jalnero.common.client.action.componentDataLoadAction;

/**
 * JxAnyChartDataLoadAction subclass that supports the AnyChart Pie chart This is
 * only a wrapper to faciliate the configuration of the AnyChart Pie
 */
public abstract class JxAny3DPieChartDataLoadAction extends JxAnyChartDataLoadAction {

  /*
   * Properties
   */
  // Chart Animation (for startup and refresh)
  protected boolean enableAnimation = true;

  // 3D effect on the chart for cases having perspectives
  protected boolean enable3d = true;

  // Enable or disable all items related interactions as well as the explode()
  // method in particular
  protected boolean enableClick = true;

  // Whether enable the background (with border when it is enabled) of the
  // chart, if it is false, the background is transparent (default becomes an
  // invisible empty color in javascript/css)
  protected boolean opaqueBackground = true;

  // Default is black
  protected String legendFontColor = "#000000";

  /*
   * The formats which could be overridden in subclasses for specific cases
   */
  /**
   * default pie chart label format with only percentage
   */
  public String PERC_LABEL_FORMAT = "{%YPercentOfSeries}{numDecimals:1}%";
  /**
   * pie chart label format with count and percentage
   */
  public static final String COUNT_PERC_LABEL_FORMAT = "{%YValue}{numDecimals:0} ({%YPercentOfSeries}{numDecimals:1}%)";

  /**
   * Subclasses may return COUNT_PERC_LABEL_FORMAT instead. The value is placed inside double
   * quotes unescaped, so it must not contain a double quote.
   */
  public String getLabelFormat() {
    return PERC_LABEL_FORMAT;
  }

  /**
   * Initialize the properties so that they can be accessed from/by javascript
   */
  @Override
  protected void initAnyChartActionProperites() {
    // Must run before the strings below, which read the flags only at this point. Changes made to
    // the flags afterwards do not reach the settings already built.
    configureChartSettings();
    // The plot type is always Pie, whatever a subclass set earlier.
    plotType = "Pie";
    // initialize the javascript skeleton with all properties
    settings = "settings: {" + getAnimation() + ",\n" + getNoDataSettings() + "}";

    // enableClick drives selection, the hand cursor and explode_on_click together. legendFontColor
    // colours the slice labels as well as the legend.
    dataPlotSettings = "data_plot_settings: {\n" + getAnimationSpeed()
        + "                enable_3d_mode: \"" + Boolean.toString(enable3d) + "\",\n" + "                pie_series: {\n"
        + "                  tooltip_settings: {\n" + "                    enabled: true,\n"
        + "                    format:\"{%Name} ({%YPercentOfSeries}{numDecimals:1}%)\"\n" + "                  },\n"
        + "                  interactivity: {\n" + "                    allow_select: \"" + Boolean.toString(enableClick) + "\",\n"
        + "                    use_hand_cursor: \"" + Boolean.toString(enableClick) + "\"\n" + "                  }, explode_on_click: \""
        + Boolean.toString(enableClick) + "\",\n" + "                  label_settings: {\n" + "                    enabled: \"true\",\n"
        + getLabelAnimationSpeed()
        + "                    position: {\n" + "                      anchor:\"Center\",\n"
        + "                      valign:\"Center\",\n" + "                      halign: \"Center\"\n" + "                    },\n"
        + "                    font: {\n" + "                      color:\"" + legendFontColor + "\"\n" + "                    },\n"
        + "                    format: \"" + this.getLabelFormat() + "\"\n" + "                  }\n" + "                }\n" + "              }";

    // opaqueBackground switches the chart, plot and legend backgrounds and borders together.
    // Startup animation duration 0 and the hidden title are fixed.
    chartSettings = "chart_settings: {\n"
        + "chart_background : {enabled : " + Boolean.toString(opaqueBackground) + ", " + "border : {" + "enabled : "
        + Boolean.toString(opaqueBackground) + "}" + ", fill : {" + "enabled : " + Boolean.toString(opaqueBackground) + "}" + "},"
        + "data_plot_background : {" + "enabled : " + Boolean.toString(opaqueBackground) + ", " + "border : {" + "enabled : "
        + Boolean.toString(opaqueBackground) + "}" + ", fill : {" + "enabled : " + Boolean.toString(opaqueBackground) + "}" + "},"
        + "chart_animation : {" + "duration : 0" + "},"
        + "title: {"
        + "enabled: false"
        + "},"
        + "                legend: {\n"
        + "                  enabled: \"true\",\n"
        + "                  ignore_auto_item: \"true\",\n"
        + "                  position: \"Right\",\n"
        + "                  align: \"Near\",\n" + "                  title: {\n" + "                    enabled: \"false\"\n"
        + "                  },\n" + "                  font: {\n" + "                    color: \"" + legendFontColor + "\"\n"
        + "                 , effects: {\n" + "                    enabled: \"false\"\n" + "                  }\n"
        + "                  },\n" + "                  background: {\n" + "                    enabled: "
        + Boolean.toString(opaqueBackground) + "                  },\n" + "                  items: {\n"
        + "                    item: {\n" + "                      source: \"Points\"\n" + "                    }\n"
        + "                  },\n" + "                  format: \"{%Icon} {%Name}\"\n"
        + "                }\n" + "              }";
  }

  /**
   * configure the chart settings before the javascript skeleton is built
   */
  protected void configureChartSettings() {
    configureAnimation();
  }

  /**
   * configure the initial chart animation, this should not be called directly
   * from subclasses, instead, it should be done through setAnimation()
   */
  protected void configureAnimation() {
    // Defaults to animated. Subclasses change this by overriding and calling setAnimation, as
    // JobProgressBarAction does.
    setAnimation(true);
  }

  /**
   * Indicates if need to enable chart animation; should be used at the place
   * immediately close to the chart initialization for best performance
   * 
   * @param enableAnimation
   */
  public final void setAnimation(boolean enableAnimation) {
    // Final, so the flag stays the only input to getAnimation.
    this.enableAnimation = enableAnimation;
  }

  protected String getAnimation() {
    // With the flag false, this produces "animation: { enabled: false\n}".
    return "animation: { enabled: " + Boolean.toString(enableAnimation) + "\n}";
  }

}
