// Stand-in for the host application's SummaryReport: a report that objects add their summary to.
package star.base.neo;

public class SummaryReport {
}
