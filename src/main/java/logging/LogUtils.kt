/*
 * Lets logging.LogUtils name the same object as log.Logger.
 */
package logging

typealias LogUtils = log.Logger
