package unnamed;

/**
 * 导航条上一个标题的位置，由 NavigatorAdapter 的 IndicatorView 在 onPositionDataProvided 中收到
 */
public class PositionData {
}
