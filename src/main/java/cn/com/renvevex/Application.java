/*
 * Starts the Spring Boot context, whose auto-configuration and component scan begin at this
 * class's package and cover everything beneath it.
 */
package cn.com.renvevex;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * <b>function:</b> 应用启动类，扫描 core 与 security 两个包
 */
@SpringBootApplication
public class Application {
    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
