package app.utils.network;

/**
 * The network checker under the package name the store and article code import
 */
public class NetworkChecker extends app.util.network.NetworkChecker
{
}
