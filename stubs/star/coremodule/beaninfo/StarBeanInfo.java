// Stand-in for the host application's StarBeanInfo: the bean info of a class, named by its @StarBean.
package star.coremodule.beaninfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

import star.locale.annotation.StarBean;

public class StarBeanInfo extends SimpleBeanInfo {

  private final BeanDescriptor beanDescriptor;

  public StarBeanInfo(Class<?> type) {
    beanDescriptor = new BeanDescriptor(type);
    StarBean starBean = type.getAnnotation(StarBean.class);
    beanDescriptor.setDisplayName(starBean != null ? starBean.display() : type.getSimpleName());
    beanDescriptor.setShortDescription(starBean != null ? starBean.hint() : "");
  }

  @Override
  public BeanDescriptor getBeanDescriptor() { return beanDescriptor; }

  public static class Factory {

    /** The bean info of the type; the context is not used by the stand-in. */
    public static StarBeanInfo createBeanInfo(Class<?> type, Object context) throws IntrospectionException {
      return new StarBeanInfo(type);
    }
  }
}
