// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
