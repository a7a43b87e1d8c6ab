/*
 * Generic container for one page of results: total item count, page count and the items of type T,
 * all nullable; equality, hash code and toString cover all three fields.
 */
package com.fenmefen.fenmefen.api.dt;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.List;

public class Page<T> {

  private Integer totalNumberOfItems;

  private Integer numberOfPages;

  private List<T> items;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    // The cast uses the raw type because generics are erased, so pages with different T but equal
    // contents compare equal.
    Page other = (Page) obj;
    return new EqualsBuilder()
      .append(totalNumberOfItems, other.totalNumberOfItems)
      .append(numberOfPages, other.numberOfPages)
      .append(items, other.items)
      .isEquals();
  }

  public List<T> getItems() {
    return this.items;
  }

  public Integer getNumberOfPages() {
    return this.numberOfPages;
  }

  public Integer getTotalNumberOfItems() {
    return this.totalNumberOfItems;
  }

  @Override
  public int hashCode() {
    // 17 and 37 are the builder's starting value and multiplier, the same values its no-argument
    // constructor uses.
    return new HashCodeBuilder(17, 37)
      .append(totalNumberOfItems)
      .append(numberOfPages)
      .append(items)
      .toHashCode();
  }

  public void setItems(
    List<T> items) {
    // Stores the caller's list reference, so later changes to that list show through getItems.
    this.items = items;
  }

  public void setNumberOfPages(
    Integer numberOfPages) {
    this.numberOfPages = numberOfPages;
  }

  public void setTotalNumberOfItems(
    Integer totalNumberOfItems) {
    this.totalNumberOfItems = totalNumberOfItems;
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
      .append("totalNumberOfItems", totalNumberOfItems)
      .append("numberOfPages", numberOfPages)
      .append("items", items)
      .toString();
  }
}
