/*
 * Value object holding two count maps for one span name, latency-sampled counts keyed by an object
 * and error-sampled counts keyed by status code, with equality, hashing and text form all based on
 * both maps.
 */
package unnamed;

import java.util.Map;

public final class PerSpanNameSummary extends SpanStore.NameSummary {

  public final Map<Object, Integer> numbersOfLatencySampledSpans;
  public final Map<SpanStatus.Code, Integer> numbersOfErrorSampledSpans;

  public PerSpanNameSummary(
      Map<Object, Integer> numbersOfLatencySampledSpans,
      Map<SpanStatus.Code, Integer> numbersOfErrorSampledSpans) {
    // Both maps are required; a null one throws a NullPointerException that names it, and the
    // latency map is checked first.
    if (numbersOfLatencySampledSpans == null) {
      throw new NullPointerException("Null numbersOfLatencySampledSpans");
    }
    // The map is stored as given rather than copied, so later changes to it show through this
    // summary.
    this.numbersOfLatencySampledSpans = numbersOfLatencySampledSpans;
    if (numbersOfErrorSampledSpans == null) {
      throw new NullPointerException("Null numbersOfErrorSampledSpans");
    }
    this.numbersOfErrorSampledSpans = numbersOfErrorSampledSpans;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SpanStore.NameSummary) {
      PerSpanNameSummary that = (PerSpanNameSummary) o;
      return numbersOfLatencySampledSpans.equals(that.numbersOfLatencySampledSpans)
          && numbersOfErrorSampledSpans.equals(that.numbersOfErrorSampledSpans);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the latency map hash with 1000003 and multiplies it by 1000003. It then XORs in the
    // error map hash, so both maps count, as they do in equals.
    return (numbersOfLatencySampledSpans.hashCode() ^ 1000003) * 1000003
        ^ numbersOfErrorSampledSpans.hashCode();
  }

  @Override
  public String toString() {
    // Each map is printed with its own toString, in the same order as the fields.
    return "PerSpanNameSummary{"
        + "numbersOfLatencySampledSpans=" + numbersOfLatencySampledSpans + ", "
        + "numbersOfErrorSampledSpans=" + numbersOfErrorSampledSpans
        + "}";
  }

}
