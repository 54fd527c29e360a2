// Stand-in for the host application's ObjectInfo: the key of an object the object selector lists and
// the key of its parent.
package star.common;

public class ObjectInfo {

  private final String objectKey;
  private final String parentObjectKey;

  public ObjectInfo(String objectKey, String parentObjectKey) {
    this.objectKey = objectKey;
    this.parentObjectKey = parentObjectKey;
  }

  public String getObjectKeyAsString() { return objectKey; }

  public String getParentObjectKey() { return parentObjectKey; }
}
